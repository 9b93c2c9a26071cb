/*
 * AsyncTask for network changes, throttled through the static
 * GeofenceNetworkStateReceiver.lastRefreshTime. It returns false right away if a refresh began
 * within 10 seconds. Otherwise it polls every five seconds until internet is available, then calls
 * the receiver's scheduleNetworkCheck and returns true.
 */
package nl.daldevio.android.geo.system;

import android.os.AsyncTask;
import android.util.Log;

final class NetworkWaitTask
    extends AsyncTask
{

    private Boolean waitForConnection()
    {
        // Example: if the last refresh was 4000 ms ago, it returns false; at 12000 ms it proceeds.
        if( ( System.currentTimeMillis() - GeofenceNetworkStateReceiver.lastRefreshTime ) > 10000 )
        {
            // The time is stamped before polling starts, so tasks started during a long wait are
            // throttled too.
            GeofenceNetworkStateReceiver.lastRefreshTime = System.currentTimeMillis();
            boolean what = false;
            // The only way out of this loop is the connected branch.
            do
            {
                what = GeoUtils.hasInternetConnection();
                if( !what )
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
                    geofence.scheduleNetworkCheck();
                    Log.d( "GeoNetworkState", "can connect, set up geofence" );
                    return Boolean.valueOf( true );
                }

            } while( true );
        }
        else { return Boolean.valueOf( false ); }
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


    NetworkWaitTask( GeofenceNetworkStateReceiver geofenceNetworkStateReceiver )
    {
        geofence = geofenceNetworkStateReceiver;
    }

    final GeofenceNetworkStateReceiver geofence;
}
