/*
 * Applies the typed password when the password dialog is confirmed, then restarts initialization
 * at the stored step.
 */
package nl.daldevio.android;

import android.content.DialogInterface;
import android.widget.EditText;

import nl.daldevio.android.data.PasswordStore;

final class PasswordConfirmListener implements DialogInterface.OnClickListener {
	final PasswordDialogRunnable parent;
	final EditText passwordInputField;

	PasswordConfirmListener(PasswordDialogRunnable parent, EditText passwordInputField) {
		this.parent = parent;
		this.passwordInputField = passwordInputField;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {

		// Without connection info, the password is neither applied nor saved under the serial and
		// the dialog is not dismissed here, yet initialization still restarts.
		if (parent.activity.app.getConnectionInfo() != null) {
		    parent.activity.app.getConnectionInfo().setPassword(passwordInputField.getText().toString());
			PasswordStore.setPassword(parent.serial, passwordInputField.getText().toString());
			dialog.dismiss();
		}
		parent.activity.startInitialization(parent.state);
	}
}
