/*
 * Finishes the activity when the update dialog's close button is pressed, reaching it through the
 * parent runnable.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class UpdateCloseListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;
	
	UpdateCloseListener(UpdateDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		parent.activity.finish();
	}
}
