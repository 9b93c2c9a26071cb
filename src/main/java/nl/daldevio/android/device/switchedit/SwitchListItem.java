/*
 * Adapts a Switch device to a SwitchTextRow list row. It takes the title from the device name and
 * the on state from isPoweredOn, and exposes the device through DeviceHolder.
 */
package nl.daldevio.android.device.switchedit;

import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class SwitchListItem extends SwitchTextRow implements DeviceHolder {
    protected Switch device;

    public SwitchListItem(Switch switcheddevice, View.OnClickListener listener) {
        this.setClickListener(listener);
        this.device = switcheddevice;
    }

    @Override
    public final String getTitle() {
        return this.device.getName();
    }

    @Override
    public Boolean isOn() {
        return device.isPoweredOn();
    }

    @Override
    public final DaldeVioDevice getDevice() {
        return this.device;
    }

    @Override
    public int getPosition() {
        // Returns the switch list icon's drawable resource id.
        return R.drawable.ic_list_switch;
    }
}
