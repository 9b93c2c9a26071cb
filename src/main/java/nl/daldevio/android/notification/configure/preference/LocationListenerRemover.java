/*
 * Deferred task that stops location updates to one listener through the fragment's location
 * client, then asks the fragment to add its geofences.
 */
package nl.daldevio.android.notification.configure.preference;

import com.google.android.gms.location.LocationListener;

final class LocationListenerRemover implements Runnable {
    final GeofenceRequestHolder geofenceRequestHolder;
    final LocationListener listener;

    LocationListenerRemover(final GeofenceRequestHolder geofenceRequestHolder, final LocationListener listener) {
        this.geofenceRequestHolder = geofenceRequestHolder;
        this.listener = listener;
    }

    @Override
    public final void run() {
        final LocationListener listener = this.listener;
        // Removed first, so the listener is already unregistered by the time addGeofences runs.
        geofenceRequestHolder.geofenceSettings.accountFragment.locationClient.removeListener(listener);
        geofenceRequestHolder.geofenceSettings.accountFragment.addGeofences();
    }
}
