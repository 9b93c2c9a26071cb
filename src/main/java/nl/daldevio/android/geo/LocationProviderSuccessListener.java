/*
 * Writes a geo log entry saying the geofences were refreshed after LocationStatusChangeReceiver
 * saw the location providers change; the result and the stored receiver are ignored.
 */
package nl.daldevio.android.geo;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class LocationProviderSuccessListener implements OnSuccessListener {
    final LocationStatusChangeReceiver receiver;

    LocationProviderSuccessListener(LocationStatusChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onSuccess(Object result) {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry(" LocationStatusChangeReceiver - detected change location providers, refreshed geofences ");
    }
}
