package nl.daldevio.android.notification.configure.preference;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.location.LocationListener;

/**
 * Waits for a location of this device before the geofences of the {@link AccountFragment} are added.
 */
final class GeofenceRequestHolder implements LocationListener {
    final GeofenceSettings geofenceSettings;

    GeofenceRequestHolder(final GeofenceSettings geofenceSettings) {
        this.geofenceSettings = geofenceSettings;
    }

    @Override
    public final void onLocationChanged(final Location location) {
        // The location itself is only logged; this listener just waits for the first one.
        Log.d(AccountFragment.logTag, "location for geofence " + geofenceSettings.accountFragment.geofenceId + ": " + location);
        // stop listening and add the geofences once the tracker has informed its listeners
        new Handler(Looper.getMainLooper()).post(new LocationListenerRemover(this, this));
    }
}
