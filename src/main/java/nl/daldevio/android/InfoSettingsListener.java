/*
 * Closes the info dialog and opens the Settings menu entry on the activity, passing null as the
 * second argument to selectMenuItem.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

import nl.daldevio.android.menu.MenuListAdapter.MenuItem2;

final class InfoSettingsListener implements DialogInterface.OnClickListener {
	final InfoDialogRunnable parent;
	
	InfoSettingsListener(InfoDialogRunnable parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		parent.activity.selectMenuItem(MenuItem2.Settings, null);
	}
}
