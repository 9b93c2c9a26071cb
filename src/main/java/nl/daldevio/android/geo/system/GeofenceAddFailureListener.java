package nl.daldevio.android.geo.system;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceAddFailureListener implements OnFailureListener {
    final String requestId;
    final OnFailureListener callback;

    GeofenceAddFailureListener(String requestId, OnFailureListener callback) {
        this.requestId = requestId;
        this.callback = callback;
    }

    @Override
    public final void onFailure(Exception e) {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry(
                        "GeoUtils - "
                                + "Failed to add local geofence to Google API for "
                                + requestId + " reason = " + e
                );
        Log.d(GeoUtils.logTag, "addToGoogleGeofenceApi: failed to add geofence for " + requestId + e);
        callback.onFailure(e);
    }
}
