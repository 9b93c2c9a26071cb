/*
 * Shows a cancelable message dialog with the given title and text, closing any dialog in the
 * activity's shared alertDialog field first and storing the new one there. Settings sits on the
 * positive button and close on the negative. The neutral retry button appears only when a step is
 * given.
 */
package nl.daldevio.android;

import androidx.appcompat.app.AlertDialog;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class MessageDialogRunnable implements Runnable {
	final MainActivity activity;
	final String title;
	final String message;
	final Step state;

	MessageDialogRunnable(MainActivity activity, String title, String message, Step state) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.state = state;
	}

	@Override
	public final void run() {
		if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
			activity.alertDialog.dismiss();
		}
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(title);
		alertBuilder.setMessage(message);
		alertBuilder.setPositiveButton(R.string.dialog_settings, new MessageSettingsListener(this));
		// Retry needs a step to resume from, so a null step leaves it out.
		if (state != null) {
			alertBuilder.setNeutralButton(R.string.dialog_retry, new MessageRetryListener(this));
		}
		alertBuilder.setNegativeButton(R.string.dialog_close, new MessageCloseListener(this));
		alertBuilder.setCancelable(true);
		if (activity != null) {
			activity.alertDialog = alertBuilder.create();
			activity.alertDialog.show();
		}
	}
}
