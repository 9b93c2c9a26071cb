/*
 * Closes the dialog it is attached to; serves as the Cancel action of the device-name dialog.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}

	DismissClickListener(final DeviceRegistrar owner) {
		this.owner = owner;
	}

	final DeviceRegistrar owner;
}
