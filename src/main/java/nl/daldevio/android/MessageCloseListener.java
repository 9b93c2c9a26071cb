/*
 * Cancels the message dialog and then finishes the activity, so pressing close ends the screen
 * rather than only hiding the dialog.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class MessageCloseListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable parent;
	
	MessageCloseListener(MessageDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
		parent.activity.finish();
	}
}
