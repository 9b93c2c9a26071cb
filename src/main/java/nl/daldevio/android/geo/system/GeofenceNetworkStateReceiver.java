/*
 * On every connectivity broadcast, cancels its previous NetworkWaitTask and starts a new one.
 * scheduleNetworkCheck runs NetworkChangeRunnable on the main thread one second later.
 */
package nl.daldevio.android.geo.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class GeofenceNetworkStateReceiver extends BroadcastReceiver {

    /**
     * Static, so every receiver instance shares it; it starts at zero.
     */
    static long lastRefreshTime = 0l;

    private AsyncTask<Void,Void,Boolean> refreshTask;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if( refreshTask != null )
            refreshTask.cancel( true );
        refreshTask = new NetworkWaitTask(this);
        refreshTask.execute();
    }

    // checks the network again on the main thread after a second
    void scheduleNetworkCheck() {
        new Handler(Looper.getMainLooper()).postDelayed(new NetworkChangeRunnable(this), 1000L);
    }
}
