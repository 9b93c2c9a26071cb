/*
 * Reacts to location-provider broadcasts only while geo is enabled in settings: with location on
 * it re-adds the stored geofences, with it off it removes them all. lastState is static and starts
 * empty, so the first enabled broadcast never notifies; later ones notify only when the provider
 * state equals the previous one and the re-add succeeded.
 */
package nl.daldevio.android.geo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.system.GeoUtils;

public class LocationStatusChangeReceiver extends BroadcastReceiver
{
    private static String lastState = "";

    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        if(!DaldeVioApplication.getInstance().getSettings().isGeoEnabled()) return;
        if(GeoUtils.isLocationEnabled2(context)) {

            final boolean success = GeoUtils.addStoredGeofences(new LocationProviderSuccessListener(this), new LocationProviderFailureListener(this));
            Log.d("LocStatusChangeReceiver", "detected change of locationproviders");
            if(lastState.equals(getProviderState(context)) && success)  {
                GeoUtils.showNotification(context, context.getString(R.string.geo_notif_event_title), context.getString(R.string.geo_notif_enabled_geo), "");
            }
            lastState = getProviderState(context);
        }
        else {
            GeoUtils.removeAllGeofences2();
        }
    }

    /**
     * Returns "enabled" when the network or the GPS provider is on and "none" otherwise, so
     * switching from one provider to the other leaves the state unchanged.
     */
    private static String getProviderState(final Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if(manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            return "enabled";
        }

        if(manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return "enabled";
        }

        return "none";
    }
}
