/*
 * Success callback for adding the account geofences. It marks the fragment's geofence as added,
 * updates the summary, writes a geo log entry and then posts a dialog refresh onto the main
 * thread.
 */
package nl.daldevio.android.notification.configure.preference;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * Receives the result of adding the geofences of the {@link AccountFragment}; failures go to a
 * {@link GeofenceAddFailureListener}.
 */
final class GeofenceSettings implements OnSuccessListener {
    final AccountFragment accountFragment;

    GeofenceSettings(final AccountFragment accountFragment) {
        this.accountFragment = accountFragment;
    }

    @Override
    public final void onSuccess(final Object result) {
        // Makes later addGeofences calls return early and switches the dialog and summary text to
        // enabled.
        accountFragment.geofenceAdded = true;
        accountFragment.updateSummary();
        DaldeVioApplication.getInstance().getSettings()
                .addGeoLogEntry("AccountPreferenceFragment - added geofence for "
                        + accountFragment.geofenceId);
        // Posted to the main looper so the dialog work runs on the UI thread, whichever thread
        // delivers onSuccess.
        new Handler(Looper.getMainLooper()).post(new RefreshDialogRunnable(accountFragment));
    }
}
