/*
 * Logs a failed geofence save from SetLocationTask to the application's geo log, with wording that
 * depends on whether an existing geofence was being changed or a new one added.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceFailureListener implements OnFailureListener {
    final SetLocationActivity.SetLocationTask task;
    final boolean adjusted;

    GeofenceFailureListener(SetLocationActivity.SetLocationTask task, boolean adjusted) {
        this.task = task;
        this.adjusted = adjusted;
    }

    @Override
    public final void onFailure(Exception e) {
        // adjusted is fixed when the listener is built, so it marks which operation failed.
        if (adjusted) {
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("SetLocationActivity - Error adjusting existing geofence data " + e);
        } else {
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("SetLocationActivity - Error - Added new geofence data " + e);
        }
    }
}
