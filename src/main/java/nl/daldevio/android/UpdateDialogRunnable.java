/*
 * Shows a non-cancelable update dialog after dismissing any dialog held in the activity's shared
 * alertDialog field, and stores the new dialog there. Its buttons lead to the store listing, the
 * settings menu or closing the activity.
 */
package nl.daldevio.android;

import androidx.appcompat.app.AlertDialog;

final class UpdateDialogRunnable implements Runnable {
	final MainActivity activity;

	UpdateDialogRunnable(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
			activity.alertDialog.dismiss();
		}
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		alertBuilder.setTitle(R.string.dialog_up_title);
		alertBuilder.setMessage(R.string.dialog_up_text);
		alertBuilder.setPositiveButton(R.string.dialog_up_market, new MarketClickListener(this));
		alertBuilder.setNeutralButton(R.string.dialog_settings, new UpdateSettingsListener(this));
		alertBuilder.setNegativeButton(R.string.dialog_close, new UpdateCloseListener(this));
		// Back presses and outside taps are ignored, so one of the three buttons must be used.
		alertBuilder.setCancelable(false);
		activity.alertDialog = alertBuilder.create();
		activity.alertDialog.show();
	}
}
