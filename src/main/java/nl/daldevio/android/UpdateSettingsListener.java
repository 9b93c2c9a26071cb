/*
 * Opens the Settings menu entry from the update dialog, passing null as the second argument;
 * AlertDialog closes the dialog after the click.
 */
package nl.daldevio.android;

import android.content.DialogInterface;

import nl.daldevio.android.menu.MenuListAdapter.MenuItem2;

final class UpdateSettingsListener implements DialogInterface.OnClickListener {
	final UpdateDialogRunnable parent;

	UpdateSettingsListener(UpdateDialogRunnable parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		parent.activity.selectMenuItem(MenuItem2.Settings, null);
	}
}
