/*
 * Dialog button handler that empties the geo log kept in the application settings; it reads
 * neither the dialog, nor the button pressed, nor its stored activity.
 */
package nl.daldevio.android.geo;

import android.content.DialogInterface;

import nl.daldevio.android.application.DaldeVioApplication;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GeoSettingsPreferencesActivity activity;

    ConfirmClickListener(GeoSettingsPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DaldeVioApplication.getInstance().getSettings().clearGeoLog();
    }
}
