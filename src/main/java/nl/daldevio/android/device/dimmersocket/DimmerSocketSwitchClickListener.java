/*
 * Sends a test switch command for the dimmer socket preview, using the address paired in the form
 * at the moment of the click.
 */
package nl.daldevio.android.device.dimmersocket;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

final class DimmerSocketSwitchClickListener implements View.OnClickListener {
    final DimmerSocketAddFragment fragment;
    final Switch device;

    DimmerSocketSwitchClickListener(DimmerSocketAddFragment fragment, Switch device) {
        this.fragment = fragment;
        this.device = device;
    }

    @Override
    public final void onClick(View v) {
        // Any view other than the on button, including the off button, sends an off command.
        SwitchSendRequest request = new SwitchSendRequest(this.fragment.app.getConnectionInfo(), this.device, this.fragment.getParcel().getAddress(), v == this.fragment.testPreference2.viewHolder.switchOn);
        DeviceHelper.executeRequest(this.fragment, request, true);
    }
}
