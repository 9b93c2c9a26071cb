/*
 * Dialog button handler for the account screen's error dialog; a click only cancels the dialog,
 * which leaves the login form open.
 */
package nl.daldevio.android.cloud;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class DialogCancelListener implements OnClickListener {

	final CloudAuthFragment fragment;

	DialogCancelListener(CloudAuthFragment cloudAuthFragment) {
		fragment = cloudAuthFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
