/*
 * Dialog button listener that cancels its dialog; LoginFragment's error dialog uses it as the
 * close button.
 */
package nl.daldevio.android.config.dhcp;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	private final LoginFragment login;

	CancelClickListener(LoginFragment login) {
		this.login = login;
	}

	@Override
	public final void onClick(DialogInterface dialog, int button) {
		dialog.cancel();
	}
}
