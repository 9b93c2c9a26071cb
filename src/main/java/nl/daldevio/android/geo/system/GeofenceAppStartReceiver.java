/*
 * Starts a background geofence refresh when the app starts, unless settings show one within the
 * last two minutes, and logs which case happened. onReceive replaces the GeofenceEventReceiver
 * version without calling super, so no transition handling runs.
 */
package nl.daldevio.android.geo.system;

import android.content.Context;
import android.content.Intent;

import nl.daldevio.android.application.DaldeVioApplication;

public class GeofenceAppStartReceiver extends GeofenceEventReceiver {

    private static final String TAG = "GeofenceAppStartReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
	    long unixTime = System.currentTimeMillis();
	    // 2 * 60 * 1000 is 120000 ms. A refresh stamped 90 s ago skips this one; one from 3
	    // minutes ago lets it run.
	    if (unixTime - DaldeVioApplication.getInstance().getSettings().getLastGeoRefresh() < 2 * 60 * 1000) {
		    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceAppStartReceiver - app started, background refresh already added in the previous two minutes.");
	    } else {
		    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceAppStartReceiver - app started, starting background refresh");
		    GeoUtils.refreshBackgroundGeofences(context);
	    }
    }

}
