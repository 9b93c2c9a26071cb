/*
 * Closes the message dialog and switches the activity to the Settings menu entry, passing null as
 * the second argument to selectMenuItem.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

import nl.daldevio.android.menu.MenuListAdapter.MenuItem2;

final class MessageSettingsListener implements DialogInterface.OnClickListener {
	final MessageDialogRunnable parent;
	
	MessageSettingsListener(MessageDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		parent.activity.selectMenuItem(MenuItem2.Settings, null);
	}
}
