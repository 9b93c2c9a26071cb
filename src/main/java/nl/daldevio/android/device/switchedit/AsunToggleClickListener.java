/*
 * Sends an AsunToggleRequest when one of the preview buttons of an AsunSwitch is pressed.
 */
package nl.daldevio.android.device.switchedit;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.io.request.device.asun.AsunToggleRequest;

final class AsunToggleClickListener implements android.view.View.OnClickListener {
    final SwitchEditFragment owner;

    AsunToggleClickListener(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final void onClick(View view) {
        // The state comes from the button that was clicked: buttonOne maps to Down, and any other
        // view maps to Up. The cast holds because showPreview attaches this listener only when
        // deviceType is AsunSwitch.
        AsunToggleRequest asunTogglerequest = new AsunToggleRequest(owner.application.getConnectionInfo(), (AsunSwitch) owner.device, view == owner.previewPreference.viewHolder.buttonOne ? AsunSwitch.State.Down : AsunSwitch.State.Up);
        DeviceHelper.executeRequest(owner, asunTogglerequest, true);
    }
}
