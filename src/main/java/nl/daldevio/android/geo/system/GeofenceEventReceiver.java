/*
 * Handles geofence transition broadcasts while geo is enabled. It decodes a GeofencingEvent and
 * looks up the first triggering geofence's request id in GeofenceStorage. If that geofence is
 * active, it makes sure the precision service runs and, half a second later, hands the entered
 * flag and the id to GeofenceEventBroadcaster. An event that can't be matched is logged, and error
 * code 1000 also triggers a background refresh. The fields keep the matched geofence, id and
 * context on the receiver instance.
 */
package nl.daldevio.android.geo.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceData;
import nl.daldevio.android.geo.data.GeofenceStorage;

public class GeofenceEventReceiver extends BroadcastReceiver {

    private static String TAG = "GeofenceEventReceiver";

    private GeofenceData geofence;
    private String requestId;
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
	    if (DaldeVioApplication.getInstance().getSettings().isGeoEnabled()) {
		    this.context = context;
		    if (DaldeVioApplication.getInstance() == null || DaldeVioApplication.getInstance().getSettings() == null) {
			    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceEventReceiver - no application object or settingsobject found");
			    Log.e("GeofenceReceiver", "no application object or settingsobject found");
			    return;
		    }

		    GeofenceStorage data = GeofenceStorage.getInstance();

		    GeofencingEvent event = GeofencingEvent.fromIntent(intent);

		    int geofenceEvent = event.getGeofenceTransition();
		    List<Geofence> geoFences = null;
		    // A throw here leaves geoFences null, which the next check treats as an error event.
		    try {
			    geoFences = event.getTriggeringGeofences();
		    } catch (NullPointerException e) {
			    // ignored; handled below as an error event
		    }

		    Log.d(TAG, GeoUtils.getUniqueGeoIdentifier2() + "");

		    // Only the first triggering geofence is handled; a request id missing from storage
		    // also counts as an error.
		    if (event == null || geoFences == null || geoFences.get(0) == null || data.getGeofenceData(geoFences.get(0).getRequestId()) == null) {
			    if (event != null && event.getErrorCode() == 1000) {
				    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceEventReceiver - Geofence not available: " + event.getErrorCode());
				    GeoUtils.refreshBackgroundGeofences(context);
			    } else {
				    DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceEventReceiver - unknown error event from geofence: " + intent.toUri(0));
			    }
			    return;
		    }


		    requestId = geoFences.get(0).getRequestId();

		    geofence = data.getGeofenceData(requestId);

		    // Inactive geofences are skipped without a log entry. Enter and dwell both count as
		    // entered; any other transition is sent as not entered.
		    if (geofence.isActive()) {

			    // entered or left
			    boolean entered = geofenceEvent == Geofence.GEOFENCE_TRANSITION_ENTER
					    || geofenceEvent == Geofence.GEOFENCE_TRANSITION_DWELL;

			    // We need to start up our geofence update service
			    GeoUtils.ensurePrecisionService(context);

			    // wait for precision service to startup
			    final GeofenceEventBroadcaster r = new GeofenceEventBroadcaster(this, entered, requestId, context);

			    // The Handler binds to the looper of the thread running onReceive. The delay gives
			    // the service time to register its StartTaskReceiver in onCreate.
			    new Handler().postDelayed(r, 500);
		    }
	    }
    }
}
