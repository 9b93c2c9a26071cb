/*
 * Cancel button of the watt-peak dialog: it only cancels the dialog, leaving the preference's
 * wattPeak and summary unchanged.
 */
package nl.daldevio.android.preference;

import android.content.DialogInterface;

/**
 * Wattpeak cancel listener
 */
final class WattPeakCancelListener implements DialogInterface.OnClickListener {
	final WattPeakClickListener owner;

	WattPeakCancelListener(WattPeakClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
