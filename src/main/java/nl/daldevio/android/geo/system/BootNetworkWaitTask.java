/*
 * AsyncTask for the boot path. It polls for an internet connection every five seconds and, once
 * connected, posts BootGeofenceRunnable to the main thread one second later.
 */
package nl.daldevio.android.geo.system;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class BootNetworkWaitTask
    extends AsyncTask
{
    private Boolean waitForConnection()
    {
        // The connected branch is the only exit, so the task never ends without a connection and
        // its result is always true.
        do
        {
            boolean connected = GeoUtils.hasInternetConnection();
            if( !connected )
            {
                try
                {
                    Thread.sleep( 5000 );
                } catch( InterruptedException e )
                {
                    // An interrupt is printed and polling goes on.
                    e.printStackTrace();
                }
            }
            else
            {
                // A Handler on the main looper moves the geofence work off the AsyncTask worker
                // thread, and the 1000 ms delay holds it back for one second.
                new Handler( Looper.getMainLooper() ).postDelayed( new BootGeofenceRunnable( receiver ), 1000 );
                Log.d( GeofenceSystemEventReceiver.TAG, "got internet, set up geofences" );
                return Boolean.valueOf( true );
            }
        } while( true );
    }

    @Override
    protected final Object doInBackground( Object params[] )
    {
        return waitForConnection();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
    }


    BootNetworkWaitTask( GeofenceSystemEventReceiver geofenceSystemEventReceiver, Context context )
    {
        receiver = geofenceSystemEventReceiver;
        mContext = context;
    }

    final GeofenceSystemEventReceiver receiver;
    final Context mContext;
}
