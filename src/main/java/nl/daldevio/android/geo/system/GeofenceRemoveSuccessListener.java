package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.geo.data.GeofenceStorage;

final class GeofenceRemoveSuccessListener implements OnSuccessListener {
    final GeofenceStorage store;
    final String serial;

    GeofenceRemoveSuccessListener(GeofenceStorage store, String serial) {
        this.store = store;
        this.serial = serial;
    }

    @Override
    public final void onSuccess(Object o) {
        DaldeVioApplication
                .getInstance()
                .getSettings()
                .addGeoLogEntry("GeoUtils - " + "removed geofence from  localstorage and Google API");
        store.removeGeofenceData(serial);
        DaldeVioApplication.getInstance().getSettings().saveSettings();
    }
}
