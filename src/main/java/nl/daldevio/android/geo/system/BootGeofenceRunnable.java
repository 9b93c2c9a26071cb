/*
 * Runs on the main thread, where BootNetworkWaitTask posts it once internet is back, and re-adds
 * the stored geofences; the boot success and failure listeners log the outcome.
 */
package nl.daldevio.android.geo.system;

import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;

final class BootGeofenceRunnable
    implements Runnable
{

    @Override
    public final void run()
    {
        // With geo disabled nothing is registered and nothing is logged.
        if( DaldeVioApplication.getInstance().getSettings().isGeoEnabled() )
        {
            Log.d( "GeofenceBootReceiver", "detected change of internet state" );
            // Uses the fallback variant of adding geofences, unlike the network-change path.
            GeoUtils.addStoredGeofencesWithFallback( new BootGeofenceSuccessListener(this), new BootGeofenceFailureListener(this) );
        }
    }


    BootGeofenceRunnable( GeofenceSystemEventReceiver geofenceSystemEventReceiver )
    {
        receiver = geofenceSystemEventReceiver;
    }

    final GeofenceSystemEventReceiver receiver;
}
