/*
 * Holds static helpers for location access. One asks whether location services are on. The other
 * shows a dialog that opens the system location settings.
 */
package nl.daldevio.android.weather.map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.GeoUtils;

public class LocationHelper {

	/**
	 * Uses the application instance, so it can be called with no Activity at hand.
	 */
	public static boolean checkLocationServicesEnabled() {
		return GeoUtils.isLocationEnabled2(DaldeVioApplication.getInstance());
	}

	// Asks the user to turn on location services in the system settings
	public static void offerLocationServices(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setMessage(R.string.setup_wifi_location_disable);
		builder.setPositiveButton(R.string.dialog_settings, new DialogInterface.OnClickListener() {
			public final void onClick(DialogInterface dialog, int id) {
				activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		// A null listener means Cancel only closes the dialog.
		builder.setNegativeButton(R.string.dialog_cancel, null);
		AlertDialog alert = builder.create();
		alert.show();
	}
}
