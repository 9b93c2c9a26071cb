/*
 * Asks GeoUtils on a background thread whether an internet connection exists, then calls
 * onNetworkAvailable or onNetworkUnavailable on the UI thread with the answer. Subclasses
 * implement both callbacks.
 */
package nl.daldevio.android.device.camera;

import android.os.AsyncTask;

import java.net.ConnectException;

import nl.daldevio.android.geo.system.GeoUtils;

public abstract class NetworkCheckTask extends AsyncTask {
	
    private static final String logTag = "bq";
    
    protected void onPostExecute(Object arg1) {
        // doInBackground always returns a Boolean, so this cast holds.
        boolean availible = (Boolean)arg1;
        super.onPostExecute(arg1);
        
        if(!availible) {
            Exception ex = new ConnectException();
            onNetworkUnavailable();
        } else {
            onNetworkAvailable();
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
    
    protected Object doInBackground(Object[] args) {
        boolean availible = GeoUtils.hasInternetConnection();      
        return availible;
        
    }
    
    
    public abstract void onNetworkAvailable();
    public abstract void onNetworkUnavailable();

}
