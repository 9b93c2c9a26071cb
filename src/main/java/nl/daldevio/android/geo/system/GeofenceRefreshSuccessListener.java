package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class GeofenceRefreshSuccessListener implements OnSuccessListener {
    final GeofenceRefreshRunnable owner;

    GeofenceRefreshSuccessListener(GeofenceRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object o) {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry("GeofenceRefreshTask - Added geofences");
    }
}
