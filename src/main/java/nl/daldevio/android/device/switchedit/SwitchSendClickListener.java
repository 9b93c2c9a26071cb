/*
 * Sends a test request for the preview device using the parcel's current address. The final flag
 * is true only when the clicked view is the preview's switchOn view, and false for any other view.
 */
package nl.daldevio.android.device.switchedit;

import android.view.View;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

final class SwitchSendClickListener implements android.view.View.OnClickListener
{
	final SwitchAddFragment fragment;
	final Switch switchDevice;

	SwitchSendClickListener( SwitchAddFragment fragment, Switch switchDevice )
	{
		this.fragment = fragment;
		this.switchDevice = switchDevice;
	}

	public final void onClick( View view )
	{
		DeviceHelper.executeRequest( fragment, new SwitchSendRequest( fragment.application.getConnectionInfo(), switchDevice, fragment.getParcel().getAddress(), view == fragment.testPreference.viewHolder.switchOn ), true );
	}
}
