/*
 * After a network change, writes a failure to re-add the stored geofences to the geo log, with the
 * exception's string form appended.
 */
package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceUpdateFailureListener
    implements OnFailureListener
{

    @Override
    public final void onFailure( Exception exception )
    {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceNetworkReceiver - could not update geofences " + exception );
    }


    GeofenceUpdateFailureListener( NetworkChangeRunnable whatever )
    {
        runnable = whatever;
    }

    final NetworkChangeRunnable runnable;

}
