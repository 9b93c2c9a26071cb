/*
 * Decides whether geofencing can run by checking three conditions in order: Google Play services
 * report success, GeoUtils.isLocationEnabled2 returns true, and geofence data is present and
 * active. The first check that fails logs a debug line and returns false, so the later checks are
 * skipped.
 */
package nl.daldevio.android.notification.configure;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.system.GeoUtils;

public class GeofenceSupport {

  private static final String TAG = "a";
  
  // Checks Google Play services, location services and active geofence data.
	public static boolean isGeofencingEnabled(Activity activity, GeofenceData geofenceData) {
	  // first check for google play
		if (!isGooglePlayAvailable(activity, false)) {
			Log.d(TAG, "we do not have correct google play, enabledGeoFencing = false");
			return false;
		}
		
		// we have google play, now check for location services
		if (!GeoUtils.isLocationEnabled2(activity)) {
		  Log.d(TAG, "we do not have location enabled, enabledGeoFencing = false");
		  return false;
		}
		
		// A null geofenceData counts as inactive, so callers may pass null without checking it
		// first.
		if (geofenceData == null || !geofenceData.isActive()) {
		  Log.d(TAG, "no geofence data active for this daldevio, enabledGeoFencing = false");
		  // we do not have this setup yet
		  return false;
		}
		
		Log.d(TAG, "geofence data active for this daldevio, enabledGeoFencing = true");
		
		return true;
	}
  
  /**
   * Only ConnectionResult.SUCCESS returns true. Any other code returns false, and when showDialog
   * is set, the library's error dialog for that code opens with request code 12.
   */
  public static boolean isGooglePlayAvailable(Activity activity, boolean showDialog) {
    int resultCode =
        GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
    if (resultCode == ConnectionResult.SUCCESS) {
      Log.d("Location Updates",
          "Google Play services is available.");
      return true;
    } else {
      Log.d("Location Updates",
          "Google Play services is not available.");
      if (showDialog) {
        GooglePlayServicesUtil.getErrorDialog(resultCode, activity, 12).show();
      }
      return false;
    }
  }
}
