package nl.daldevio.android.geo.system;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.O)
public class GeofenceRefreshJobService extends JobService {

    static final String TAG = GeofenceRefreshJobService.class.getSimpleName();

    private static AsyncTask<Void,Void,Boolean> refreshTask;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        if( refreshTask != null )
            refreshTask.cancel( true );
        refreshTask = new GeofenceRefreshTask2( this, jobParameters );
        refreshTask.execute();
        return true;
    }

    // checks again after a second while a refresh is pending, otherwise finishes the job and asks for a reschedule
    void finishWhenRefreshDone(JobParameters jobParameters) {
        if (GeoUtils.hasInternetConnection()) {
            new Handler(Looper.getMainLooper()).postDelayed(new GeofenceRefreshRunnable2(this, jobParameters), 1000L);
            return;
        }
        jobFinished(jobParameters, true);
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
