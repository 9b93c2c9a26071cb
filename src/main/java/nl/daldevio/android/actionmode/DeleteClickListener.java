package nl.daldevio.android.actionmode;

import android.content.DialogInterface;

final class DeleteClickListener implements DialogInterface.OnClickListener {
	final ActionModeCallback		callback;
	final android.support.v7.view.ActionMode	mode;

	DeleteClickListener(ActionModeCallback callback, android.support.v7.view.ActionMode mode) {
		this.callback = callback;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.callback.performAction(this.mode, ActionModeCallback.ActionType.Delete);
	}
}
