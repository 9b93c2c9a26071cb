/*
 * Builds and shows the firmware dialog, first dismissing any dialog held in the activity's shared
 * alertDialog field and then storing the new one there. The updateRequired flag picks the title
 * and message, and decides whether the negative button closes the activity or skips ahead to
 * receiving the device list.
 */
package nl.daldevio.android;

import androidx.appcompat.app.AlertDialog;

final class FirmwareDialogRunnable implements Runnable {
	final MainActivity activity;
	final boolean updateRequired;
	
	FirmwareDialogRunnable(MainActivity activity, boolean updateRequired) {
		this.activity = activity;
		this.updateRequired = updateRequired;
	}
	
	@Override
	public final void run() {
		AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
		// Only one dialog is tracked, so the old one is closed before the field is overwritten;
		// otherwise it would stay on screen with no reference to it.
		if (activity.alertDialog != null && activity.alertDialog.isShowing()) {
			activity.alertDialog.dismiss();
		}
		if (updateRequired) {
			alertBuilder.setTitle(R.string.dialog_fwrq_title);
			alertBuilder.setMessage(R.string.dialog_fwrq_text);
		} else {
			alertBuilder.setTitle(R.string.dialog_fw_title);
			alertBuilder.setMessage(R.string.dialog_fw_text);
		}
		alertBuilder.setPositiveButton(R.string.dialog_fw_install, new FirmwareInstallListener(this));
		alertBuilder.setNeutralButton(R.string.dialog_settings, new FirmwareSettingsListener(this));
		if (updateRequired) {
			alertBuilder.setNegativeButton(R.string.dialog_close, new FirmwareCloseListener(this));
		} else {
			alertBuilder.setNegativeButton(R.string.dialog_fw_skip, new FirmwareSkipListener(this));
		}
		alertBuilder.setCancelable(false);
		activity.alertDialog = alertBuilder.create();
		activity.alertDialog.show();
	}
}
