/*
 * Writes a geo log entry, including the exception, when the geofences could not be refreshed after
 * LocationStatusChangeReceiver saw the location providers change; the stored receiver is never
 * used.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class LocationProviderFailureListener implements OnFailureListener {
    final LocationStatusChangeReceiver receiver;

    LocationProviderFailureListener(LocationStatusChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onFailure(Exception e) {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry(" LocationStatusChangeReceiver - detected change location providers, failed to refresh geofences" + e);
    }
}
