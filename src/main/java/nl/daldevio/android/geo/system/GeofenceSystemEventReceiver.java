/*
 * Starts the geofence refresh in reaction to a system broadcast. From Android 8.0 it schedules
 * GeofenceRefreshJobService; below that, it cancels the previous static BootNetworkWaitTask and
 * starts a new one. Both paths log which one was taken.
 */
package nl.daldevio.android.geo.system;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import androidx.annotation.RequiresApi;

import nl.daldevio.android.application.DaldeVioApplication;

public class GeofenceSystemEventReceiver extends BroadcastReceiver {
	static final String TAG = GeofenceBootReceiver.class.getSimpleName();

	protected static long lastRunTime;

	protected static AsyncTask<Void,Void,Boolean> legacyTask;

	@RequiresApi( api = Build.VERSION_CODES.KITKAT )
	@Override
	public void onReceive(Context context, Intent intent) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceSystemEventReceiver - starting geofence BackgroundJobService");
			ComponentName componentName = new ComponentName(context,GeofenceRefreshJobService.class);
			// With a fixed job id of 0, a new schedule replaces any pending job with that id, so a
			// burst of broadcasts collapses into one job.
			JobInfo.Builder builder = new JobInfo.Builder(0,componentName);
			builder.setMinimumLatency(3000);
			// With latency and deadline both 3000 ms, the job runs about three seconds later even
			// if the network requirement is still unmet.
			builder.setOverrideDeadline(3000);
			builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
			JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
			jobScheduler.schedule(builder.build());
		} else {

			if( legacyTask != null )
				legacyTask.cancel( true );
			DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("GeofenceSystemEventReceiver - Starting old style boot task, below Android 8.0");
			legacyTask = new BootNetworkWaitTask( this, context );
			legacyTask.execute();

		}
	}
}
