package nl.daldevio.android.geo.system;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRemoveFailureListener implements OnFailureListener {
    @Override
    public final void onFailure(Exception e) {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry(
                        "GeoUtils - " + "failed to remove geofence from  localstorage and Google API ");
        Log.v(GeoUtils.logTag, "removing geofence failed");
    }
}
