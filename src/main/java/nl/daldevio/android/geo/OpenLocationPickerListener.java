/*
 * Opens SetLocationActivity from the settings so a new geofence position can be picked.
 */
package nl.daldevio.android.geo;

import android.content.Intent;
import androidx.preference.Preference;
import android.util.Log;

final class OpenLocationPickerListener implements Preference.OnPreferenceClickListener {
    final GeoSettingsFragment fragment;

    OpenLocationPickerListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Log.e(GeoSettingsFragment.TAG, "starting choose location activity");
        Intent intent = new Intent(fragment.getActivity(), SetLocationActivity.class);

        // The picked result comes back to the fragment tagged with request code 42; returning true
        // marks the click as handled.
        fragment.startActivityForResult(intent, 42);
        return true;
    }
}
