/*
 * Dialog button handler that cancels the dialog it was clicked in, which runs the dialog's cancel
 * handling rather than a plain dismiss.
 */
package nl.daldevio.android.notification.configure;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	private final NotificationEditFragment fragment;

	CancelClickListener(NotificationEditFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface alertDialog, int i) {
		alertDialog.cancel();
	}
}
