package nl.daldevio.android.geo.system;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshSuccessListener2
    implements OnSuccessListener
{
    @Override
    public final void onSuccess( Object obj )
    {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceRefreshJobService - added geofences" );
        Log.e( GeofenceRefreshJobService.TAG, "status ok" + obj );
        runnable.service.jobFinished( runnable.params, false );
    }


    GeofenceRefreshSuccessListener2( GeofenceRefreshRunnable2 geofenceRefreshRunnable )
    {
        runnable = geofenceRefreshRunnable;
    }

    final GeofenceRefreshRunnable2 runnable;
}
