/*
 * Logs a successful geofence save from SetLocationTask to the application's geo log, recording
 * whether an existing geofence was adjusted or a new one added, along with the saved data as JSON.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;

final class GeofenceSuccessListener implements OnSuccessListener {
    final SetLocationActivity.SetLocationTask task;
    final boolean adjusted;
    final GeofenceData geofenceData;

    GeofenceSuccessListener(SetLocationActivity.SetLocationTask task, boolean adjusted, GeofenceData geofenceData) {
        this.task = task;
        this.adjusted = adjusted;
        this.geofenceData = geofenceData;
    }

    @Override
    public final void onSuccess(Object result) {
        if (adjusted) {
            // geofenceData must be non-null, because toJson() is called on it whichever branch
            // runs.
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("SetLocationActivity - Adjusted existing geofence data " + geofenceData.toJson().toString());
        } else {
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("SetLocationActivity - Added new geofence data " + geofenceData.toJson().toString());
        }
    }
}
