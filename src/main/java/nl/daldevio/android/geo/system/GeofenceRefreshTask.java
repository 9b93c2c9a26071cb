package nl.daldevio.android.geo.system;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

final class GeofenceRefreshTask extends AsyncTask {
    @Override
    protected final Object doInBackground(Object[] params) {
        return refreshUntilOnline();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    private static Boolean refreshUntilOnline() {
        boolean gotInet = false;
        while (!gotInet) {
            gotInet = GeoUtils.hasInternetConnection();
            if (gotInet) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new nl.daldevio.android.geo.system.GeofenceRefreshRunnable(), 1000);
                Log.d(GeoUtils.logTag, "got internet, set up geofences");
                return true;
            } else {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
