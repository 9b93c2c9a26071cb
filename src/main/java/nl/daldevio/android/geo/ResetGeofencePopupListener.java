/*
 * Opens GeoResetPopupActivity from the settings; its result comes back to the fragment tagged with
 * request code 48, and returning true marks the click as handled.
 */
package nl.daldevio.android.geo;

import android.content.Intent;
import androidx.preference.Preference;

import nl.daldevio.android.geo.popup.GeoResetPopupActivity;

final class ResetGeofencePopupListener implements Preference.OnPreferenceClickListener {
    final GeoSettingsFragment fragment;

    ResetGeofencePopupListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(fragment.getActivity(), GeoResetPopupActivity.class);
        fragment.startActivityForResult(intent, 48);
        return true;
    }

}
