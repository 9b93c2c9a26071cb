/*
 * Attached to the info dialog's more-info button; AlertDialog itself closes the dialog once the
 * click is handled.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class InfoMoreInfoListener implements DialogInterface.OnClickListener {
	final InfoDialogRunnable parent;
	
	InfoMoreInfoListener(InfoDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}
}
