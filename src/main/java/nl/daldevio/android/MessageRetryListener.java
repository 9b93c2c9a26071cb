/*
 * Closes the message dialog and restarts initialization at the runnable's stored step; the button
 * exists only when that step is non-null.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

final class MessageRetryListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable parent;
	
	MessageRetryListener(MessageDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		parent.activity.startInitialization(parent.state);
	}
}
