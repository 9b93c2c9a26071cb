/*
 * Handles the negative button of a list preference dialog: it cancels the platform dialog, then
 * passes the cancel on to the owning dialog fragment.
 */
package nl.daldevio.android.preference;

import android.content.DialogInterface;

/**
 * Cancel button listener
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	final PreferenceScreenFragment.ListPreferenceDialog dialog;

	CancelClickListener(PreferenceScreenFragment.ListPreferenceDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.dialog.onCancel(dialog);
	}
}
