/*
 * Closes the info dialog and restarts initialization from the step stored in its runnable, which
 * is never null when this button exists.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class InfoRetryListener implements DialogInterface.OnClickListener {
	final InfoDialogRunnable parent;
	
	InfoRetryListener(InfoDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		parent.activity.startInitialization(parent.state);
	}
}
