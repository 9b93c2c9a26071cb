/*
 * After a network change, writes a success entry to the geo log once re-adding the stored
 * geofences completes.
 */
package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceUpdateSuccessListener
    implements OnSuccessListener
{

    @Override
    public final void onSuccess( Object obj )
    {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceNetworkReceiver - updated geofences" );
    }


    GeofenceUpdateSuccessListener( NetworkChangeRunnable whatever )
    {
        runnable = whatever;
    }

    final NetworkChangeRunnable runnable;

}
