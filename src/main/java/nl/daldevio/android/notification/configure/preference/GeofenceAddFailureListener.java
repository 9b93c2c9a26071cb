/*
 * Failure callback for a Play services task that adds a geofence. It marks the fragment's geofence
 * as not added, logs the error and asks the fragment to add its geofences again. It then refreshes
 * the summary and appends a failure entry, with the geofence id and exception, to the app's geo
 * log.
 */
package nl.daldevio.android.notification.configure.preference;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceAddFailureListener implements OnFailureListener {
    final GeofenceSettings geofenceSettings;

    GeofenceAddFailureListener(final GeofenceSettings geofenceSettings) {
        this.geofenceSettings = geofenceSettings;
    }

    @Override
    public final void onFailure(final Exception e) {
        // Reset before the retry and the summary refresh that follow.
        geofenceSettings.accountFragment.geofenceAdded = false;
        Log.e(AccountFragment.logTag, "re-adding geofence", e);
        geofenceSettings.accountFragment.addGeofences();
        geofenceSettings.accountFragment.updateSummary();
        DaldeVioApplication.getInstance().getSettings()
                .addGeoLogEntry("AccountPreferenceFragment - added geofence for "
                        + geofenceSettings.accountFragment.geofenceId + " failed" + e);
    }
}
