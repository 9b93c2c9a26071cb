/*
 * Dialog button handler that starts the system location settings screen from the held activity,
 * without finishing that activity.
 */
package nl.daldevio.android.config;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsListener extends Object implements DialogInterface.OnClickListener {

	/*package*/ final ConfigActivity activity;

	/*package*/ LocationSettingsListener(ConfigActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}

}
