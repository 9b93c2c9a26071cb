/*
 * Wraps one device as a list row that uses the checkable row layout. The title is the device name,
 * the subtitle is empty and the icon comes from DeviceHelper. DeviceHolder exposes the wrapped
 * device.
 */
package nl.daldevio.android.device;

import nl.daldevio.android.R;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class CheckableDeviceItem extends BasicRow implements DeviceHolder {

    private DaldeVioDevice device;

    public CheckableDeviceItem(DaldeVioDevice device) {
        this.device = device;
    }

    @Override
    public final DaldeVioDevice getDevice() {
        return device;
    }

    @Override
    public final String getTitle() {
        return device.getName();
    }

    /**
     * Returns the list icon id that DeviceHelper derives for this device.
     */
    @Override
    public final int getPosition() {
        return DeviceHelper.getDeviceListIconId(device);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.row_checkable;
    }

    @Override
    public final CharSequence getSubtitle() {
        return "";
    }

}
