/*
 * Asks for a device password in a non-cancelable dialog that replaces any dialog in the activity's
 * shared alertDialog field. The prompt text from the layout is filled with the connection's
 * hostname, and the title tells whether the password is missing or was wrong. OK hands the input
 * field to PasswordConfirmListener, which saves the password under this serial and restarts at the
 * stored step. The other button opens settings.
 */
package nl.daldevio.android;

import androidx.appcompat.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class PasswordDialogRunnable implements Runnable {
	final MainActivity activity;
	final boolean wrongPassword;
	final String serial;
	final Step state;

	PasswordDialogRunnable(MainActivity activity, boolean wrongPassword,
			String serial, Step state) {
		this.activity = activity;
		this.wrongPassword = wrongPassword;
		this.serial = serial;
		this.state = state;
	}

	@Override
	public final void run() {
		if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
			activity.alertDialog.dismiss();
		}
		Log.d("MainActivity", "Connection info (password required): " + activity.app.getConnectionInfo());
		final View passwordInput = LayoutInflater.from(activity).inflate(
				R.layout.password_input_dialog, null);
		TextView textView = (TextView) passwordInput.findViewById(R.id.password_input_dialog_text);
		// The layout's text acts as a String.format pattern, so its placeholder receives the
		// hostname; getConnectionInfo() must be non-null here.
		textView.setText(String.format(textView.getText().toString(), activity.app.getConnectionInfo().getHostname()));
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setCancelable(false);
		alertBuilder.setTitle(wrongPassword ? activity.getString(R.string.incorrect_password) : activity
				.getString(R.string.password_required));
		alertBuilder.setView(passwordInput);
		final EditText passwordInputField = (EditText) passwordInput
				.findViewById(R.id.password_input_dialog_password);
		alertBuilder.setPositiveButton(R.string.dialog_ok, new PasswordConfirmListener(this, passwordInputField));
		alertBuilder.setNegativeButton(R.string.dialog_settings, new PasswordSettingsListener(this));
		alertBuilder.setCancelable(false);
		activity.alertDialog = alertBuilder.create();
		activity.alertDialog.show();
	}
}
