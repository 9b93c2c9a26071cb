/*
 * On boot, logs the event and asks GeoUtils to refresh the background geofences. It applies no
 * geo-enabled check and none of the two-minute throttle used by GeofenceAppStartReceiver.
 */
package nl.daldevio.android.geo.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * Boot receiver. Upon boot initializes all geofences.
 */
public class GeofenceBootReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceBootReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

	    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceBootReceiver - phone booted");
        GeoUtils.refreshBackgroundGeofences(context);

    }
}
