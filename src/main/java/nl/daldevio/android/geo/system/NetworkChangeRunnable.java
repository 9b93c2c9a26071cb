/*
 * On a network change, re-registers the stored geofences when the geo setting is enabled. The
 * update success and failure listeners report the outcome to the geo log.
 */
package nl.daldevio.android.geo.system;

import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;

final class NetworkChangeRunnable
    implements Runnable
{

    final GeofenceNetworkStateReceiver receiver;

    NetworkChangeRunnable( GeofenceNetworkStateReceiver geofenceNetworkStateReceiver )
    {
        receiver = geofenceNetworkStateReceiver;
    }

    @Override
    public final void run()
    {
        // With geo disabled nothing is registered and nothing is logged.
        if( DaldeVioApplication.getInstance().getSettings().isGeoEnabled() )
        {
            Log.d( "GeofenceNetworkReceiver", "detected change of internet state" );
            // Uses plain addStoredGeofences, not the fallback variant used at boot.
            GeoUtils.addStoredGeofences( new GeofenceUpdateSuccessListener(this), new GeofenceUpdateFailureListener(this) );
        }

    }

}
