/*
 * Dialog button handler that retries by calling openWriteSettings on the held activity; the dialog
 * and button are ignored.
 */
package nl.daldevio.android.config;

import android.content.DialogInterface;

final class RetryClickListener extends Object implements DialogInterface.OnClickListener {

	/*package*/ final ConfigActivity activity;

	/*package*/ RetryClickListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.openWriteSettings();
	}

}
