/*
 * Ends the precision service held by the given PrecisionTask. It removes the foreground
 * notification with stopForeground(true), then calls stopSelf.
 */
package nl.daldevio.android.geo.system;

import android.util.Log;

final class StopForegroundRunnable
    implements Runnable
{

    StopForegroundRunnable( GeofencePrecisionService.PrecisionTask precisionTask )
    {
        task = precisionTask;
    }

    @Override
    public final void run()
    {
        Log.d( GeofencePrecisionService.LOG_TAG, "all done kill the foreground service" );
        task.service.stopForeground( true );
        task.service.stopSelf();
    }

    final GeofencePrecisionService.PrecisionTask task;
}
