/*
 * Writes "Added geofences" to the geo log when adding the stored geofences at boot succeeds.
 */
package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class BootGeofenceSuccessListener
    implements OnSuccessListener
{

    /**
     * The task's result value in arg0 is ignored.
     */
    @Override
    public final void onSuccess(Object arg0)
    {
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("Added geofences");
    }


    BootGeofenceSuccessListener(BootGeofenceRunnable bootGeofenceRunnable)
    {
        runnable = bootGeofenceRunnable;
    }

    final BootGeofenceRunnable runnable;
}
