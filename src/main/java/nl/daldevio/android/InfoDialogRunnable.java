/*
 * Shows a cancelable info dialog with the given title and message, replacing any dialog in the
 * activity's shared alertDialog field. Settings and more-info buttons are always added. A retry
 * button is added only when a step is given, and retry restarts initialization from that step.
 */
package nl.daldevio.android;

import androidx.appcompat.app.AlertDialog;

import nl.daldevio.android.api.discovery.InitializationState.Step;

final class InfoDialogRunnable implements Runnable {
	final MainActivity activity;
	final String title;
	final String message;
	final Step state;

	InfoDialogRunnable(MainActivity activity, String title, String message, Step state) {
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
		alertBuilder.setNeutralButton(R.string.dialog_settings, new InfoSettingsListener(this));
		// A null step means there is nothing to resume, so the dialog gets no retry button.
		if (state != null) {
			alertBuilder.setNegativeButton(R.string.dialog_retry, new InfoRetryListener(this));
		}
		alertBuilder.setPositiveButton(R.string.dialog_fwrqna_more_info, new InfoMoreInfoListener(this));
		alertBuilder.setCancelable(true);
		activity.alertDialog = alertBuilder.create();
		activity.alertDialog.show();
	}
}
