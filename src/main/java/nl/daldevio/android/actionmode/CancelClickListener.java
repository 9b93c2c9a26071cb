/*
 * Negative-button handler for the delete confirmation dialog: it only cancels the dialog and
 * leaves the action mode open.
 */
package nl.daldevio.android.actionmode;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	final ActionModeCallback callback;

	CancelClickListener(ActionModeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
