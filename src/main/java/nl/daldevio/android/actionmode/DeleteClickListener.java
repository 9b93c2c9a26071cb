/*
 * Positive-button handler for the delete confirmation dialog. It dismisses the dialog, then
 * reports Delete through the callback's performAction, using the action mode captured when the
 * dialog was built.
 */
package nl.daldevio.android.actionmode;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final ActionModeCallback		callback;
	final androidx.appcompat.view.ActionMode	mode;

	DeleteClickListener(ActionModeCallback callback, androidx.appcompat.view.ActionMode mode) {
		this.callback = callback;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.callback.performAction(this.mode, ActionModeCallback.ActionType.Delete);
	}
}
