package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshFailureListener implements OnFailureListener {
    final GeofenceRefreshRunnable owner;

    GeofenceRefreshFailureListener(GeofenceRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception e) {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry("GeofenceRefreshTask - Could not add geofences. Are location services enabled?");
    }
}
