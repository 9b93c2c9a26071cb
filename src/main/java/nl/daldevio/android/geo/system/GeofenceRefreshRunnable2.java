package nl.daldevio.android.geo.system;

import android.app.job.JobParameters;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshRunnable2
    implements Runnable
{

    GeofenceRefreshRunnable2(GeofenceRefreshJobService geofenceRefreshJobService, JobParameters jobparameters)
    {
        service = geofenceRefreshJobService;
        params = jobparameters;
    }

    @Override
    public final void run()
    {
        if( DaldeVioApplication.getInstance().getSettings().isGeoEnabled() )
        {
            GeoUtils.addStoredGeofences( new GeofenceRefreshSuccessListener2( this ), new GeofenceRefreshFailureListener2( this ) );
        }
    }

    final GeofenceRefreshJobService service;
    final JobParameters params;
}
