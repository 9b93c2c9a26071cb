package nl.daldevio.android.geo.system;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceAddSuccessListener implements OnSuccessListener {
    final String requestId;
    final double latitude;
    final double longitude;
    final OnSuccessListener callback;

    GeofenceAddSuccessListener(String requestId, double latitude, double longitude, OnSuccessListener callback) {
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(Object o) {
        Void result = (Void) o;
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry("GeoUtils - " + "Added local geofence to Google API for " + requestId + " LAT: " + latitude + " LNG " + longitude);
        Log.v(GeoUtils.logTag, "addToGoogleGeofenceApi: added geofence for " + requestId + " success");
        callback.onSuccess(result);
    }
}
