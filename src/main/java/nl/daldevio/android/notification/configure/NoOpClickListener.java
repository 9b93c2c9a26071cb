/*
 * Does nothing on click; the dialog simply closes after the button press, as the Cancel action of
 * the registration-failed alert.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

	NoOpClickListener(final DeviceRegistrar owner) {
		this.owner = owner;
	}

	final DeviceRegistrar owner;
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// NO OP
	}
}
