package nl.daldevio.android.geo.system;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshRunnable implements Runnable {
    @Override
    public final void run() {
        if (DaldeVioApplication.getInstance().getSettings().isGeoEnabled()) {
            GeoUtils.addStoredGeofences(
                    new GeofenceRefreshSuccessListener(this),
                    new GeofenceRefreshFailureListener(this));
        }
    }
}
