/*
 * Writes a fixed message to the geo log in the application settings when adding the stored
 * geofences at boot fails.
 */
package nl.daldevio.android.geo.system;

import com.google.android.gms.tasks.OnFailureListener;

import nl.daldevio.android.application.DaldeVioApplication;

final class BootGeofenceFailureListener
    implements OnFailureListener
{

    @Override
    public final void onFailure(Exception exception)
    {
        // Only this fixed text is logged, so the exception's details are not in the geo log.
        DaldeVioApplication.getInstance().getSettings().addGeoLogEntry("Could not add geofences. Are location services enabled?");
    }


    BootGeofenceFailureListener(BootGeofenceRunnable bootGeofenceRunnable)
    {
        runnable = bootGeofenceRunnable;
    }

    final BootGeofenceRunnable runnable;
}
