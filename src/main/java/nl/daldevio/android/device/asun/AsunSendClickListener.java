/*
 * Sends a test command to the preview switch when one of its buttons is pressed, taking the mode
 * and code from the owner's parcel.
 */
package nl.daldevio.android.device.asun;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.io.request.device.asun.AsunSendRequest;

final class AsunSendClickListener implements View.OnClickListener {
    final AsunAddFragment owner;
    final AsunSwitch asunSwitch;

    AsunSendClickListener(AsunAddFragment asunAddFragment, AsunSwitch asunSwitch) {
        this.owner = asunAddFragment;
        this.asunSwitch = asunSwitch;
    }

    @Override
    public final void onClick(View v) {
        // The mode is copied just before sending, so changes to the invert checkbox made after the
        // preview was built still take effect.
        this.asunSwitch.setSwitchMode(this.owner.getParcel().getSwitchMode());
        // The first button sends Down, the other one Up.
        DeviceHelper.executeRequest(this.owner, new AsunSendRequest(this.owner.application.getConnectionInfo(), this.asunSwitch, this.owner.getParcel().getCode(), v == this.owner.testPreference.viewHolder.buttonOne ? AsunSwitch.State.Down : AsunSwitch.State.Up), true);
    }
}
