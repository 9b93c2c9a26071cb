package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshFailureListener2
    implements OnFailureListener
{

    @Override
    public final void onFailure( Exception exception )
    {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceRefreshJobService - failed adding geofences, will retry" );
        runnable.service.jobFinished( runnable.params, true );
    }


    GeofenceRefreshFailureListener2( GeofenceRefreshRunnable2 geofenceRefreshRunnable )
    {
        runnable = geofenceRefreshRunnable;
    }

    final GeofenceRefreshRunnable2 runnable;
}
