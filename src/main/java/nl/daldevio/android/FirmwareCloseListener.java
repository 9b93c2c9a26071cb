/*
 * Ends the activity when the close button of a required-firmware dialog is pressed, reaching it
 * through the parent runnable.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class FirmwareCloseListener implements DialogInterface.OnClickListener {
	final FirmwareDialogRunnable parent;
	
	FirmwareCloseListener(FirmwareDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		parent.activity.finish();
	}
}
