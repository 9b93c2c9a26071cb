package nl.daldevio.android.geo.system;

import android.app.job.JobParameters;
import android.os.AsyncTask;

final class GeofenceRefreshTask2
    extends AsyncTask
{

    @Override
    protected final Object doInBackground( Object aobj[] )
    {
        service.getBaseContext();
        service.finishWhenRefreshDone( params );
        return Boolean.valueOf( false );
    }


    GeofenceRefreshTask2( GeofenceRefreshJobService geofenceRefreshJobService, JobParameters jobparameters )
    {
        service = geofenceRefreshJobService;
        params = jobparameters;
    }

    final GeofenceRefreshJobService service;
    final JobParameters params;
}
