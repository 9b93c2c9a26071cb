package nl.daldevio.android.device.switchedit;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

final class SwitchSendClickListener2 implements android.view.View.OnClickListener {
    final SwitchEditFragment owner;

    SwitchSendClickListener2(SwitchEditFragment switcheditfragment) {
        super();
        owner = switcheditfragment;
    }

    @Override
    public final void onClick(View view) {
        DeviceHelper.executeRequest(owner, new SwitchSendRequest(owner.application.getConnectionInfo(), (Switch) owner.device, owner.getCurrentParcel().getAddress(), view == owner.previewPreference.viewHolder.switchOn), true);
    }
}
