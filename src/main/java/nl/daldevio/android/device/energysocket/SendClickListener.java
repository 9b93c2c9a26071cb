/*
 * Sends an on or off command for the add fragment's preview switch. The command is on only when
 * the clicked view is the preview row's switchOn button. The address comes from the fragment's
 * parcel at click time, so the latest chosen code is used, and the fragment receives the response.
 */
package nl.daldevio.android.device.energysocket;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

final class SendClickListener implements View.OnClickListener {
	final EnergySocketAddFragment fragment;
	final Switch device;

	SendClickListener(EnergySocketAddFragment aFragment, Switch aDevice) {
		fragment = aFragment;
		device = aDevice;
	}

	@Override
	public void onClick(View v) {
		DeviceHelper.executeRequest(fragment,
				new SwitchSendRequest(fragment.app.getConnectionInfo(), device, fragment.getParcel().getAddress(), v == fragment.preview.viewHolder.switchOn ? true : false),
				true);
	}
}
