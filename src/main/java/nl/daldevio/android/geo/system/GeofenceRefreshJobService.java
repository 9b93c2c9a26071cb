/*
 * Re-adds the stored geofences as a scheduled job once the network is available. onStartJob
 * cancels any earlier static refresh task, starts a GeofenceRefreshTask and returns true so the
 * job stays open. The task calls finishWhenRefreshDone off the main thread. With a connection,
 * that method posts GeofenceRefreshRunnable to the main looper a second later; while geo is
 * enabled, the runnable calls GeoUtils.addStoredGeofences. The success listener then ends the job
 * without a reschedule and the failure listener with one; no connection ends it with one at once.
 */
package nl.daldevio.android.geo.system;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import androidx.annotation.RequiresApi;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

@RequiresApi(api = Build.VERSION_CODES.O)
public class GeofenceRefreshJobService extends JobService {

    static final String TAG = GeofenceRefreshJobService.class.getSimpleName();

    /**
     * Static, so a new job run can cancel the task left by an earlier service instance.
     */
    private static AsyncTask<Void,Void,Boolean> refreshTask;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if( refreshTask != null )
            refreshTask.cancel( true );
        refreshTask = new GeofenceRefreshTask( this, jobParameters );
        refreshTask.execute();
        // True tells the scheduler that the work goes on asynchronously until jobFinished is
        // called.
        return true;
    }

    // checks again after a second while a refresh is pending, otherwise finishes the job and asks for a reschedule
    void finishWhenRefreshDone(JobParameters jobParameters) {
        if (GeoUtils.hasInternetConnection()) {
            // A Handler bound to the main Looper is needed because this runs on the task's worker
            // thread.
            new Handler(Looper.getMainLooper()).postDelayed(new GeofenceRefreshRunnable(this, jobParameters), 1000L);
            return;
        }
        // Passing true lets the job scheduler retry later under its backoff policy.
        jobFinished(jobParameters, true);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // False means a job stopped by the system is not rescheduled.
        return false;
    }

    /**
     * Static nested classes, so each one keeps explicit references to the service and to the job
     * parameters it must finish.
     */
    static final class GeofenceRefreshTask
        extends AsyncTask
    {

        @Override
        protected final Object doInBackground( Object taskParams[] )
        {
            service.finishWhenRefreshDone( params );
            return Boolean.valueOf( false );
        }


        GeofenceRefreshTask( GeofenceRefreshJobService geofenceRefreshJobService, JobParameters jobparameters )
        {
            service = geofenceRefreshJobService;
            params = jobparameters;
        }

        final GeofenceRefreshJobService service;
        final JobParameters params;
    }

    static final class GeofenceRefreshRunnable
        implements Runnable
    {

        GeofenceRefreshRunnable(GeofenceRefreshJobService geofenceRefreshJobService, JobParameters jobparameters)
        {
            service = geofenceRefreshJobService;
            params = jobparameters;
        }

        @Override
        public final void run()
        {
            if( DaldeVioApplication.getInstance().getSettings().isGeoEnabled() )
            {
                GeoUtils.addStoredGeofences( new GeofenceRefreshSuccessListener( this ), new GeofenceRefreshFailureListener( this ) );
            }
        }

        final GeofenceRefreshJobService service;
        final JobParameters params;
    }

    static final class GeofenceRefreshSuccessListener
        implements OnSuccessListener
    {
        @Override
        public final void onSuccess( Object obj )
        {
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceRefreshJobService - added geofences" );
            Log.e( GeofenceRefreshJobService.TAG, "status ok" + obj );
            // False ends the job for good, since the geofences were added.
            runnable.service.jobFinished( runnable.params, false );
        }


        GeofenceRefreshSuccessListener( GeofenceRefreshRunnable geofenceRefreshRunnable )
        {
            runnable = geofenceRefreshRunnable;
        }

        final GeofenceRefreshRunnable runnable;
    }

    static final class GeofenceRefreshFailureListener
        implements OnFailureListener
    {

        @Override
        public final void onFailure( Exception exception )
        {
            DaldeVioApplication.getInstance().getSettings().addGeoLogEntry( "GeofenceRefreshJobService - failed adding geofences, will retry" );
            runnable.service.jobFinished( runnable.params, true );
        }


        GeofenceRefreshFailureListener( GeofenceRefreshRunnable geofenceRefreshRunnable )
        {
            runnable = geofenceRefreshRunnable;
        }

        final GeofenceRefreshRunnable runnable;
    }
}
