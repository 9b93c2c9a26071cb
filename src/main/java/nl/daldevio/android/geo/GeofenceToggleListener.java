/*
 * Turns the geofence notification flag on or off from a switch preference and sends the changed
 * stored geofence through updateGeofence.
 */
package nl.daldevio.android.geo;

import androidx.preference.Preference;

final class GeofenceToggleListener implements Preference.OnPreferenceChangeListener {
    final GeoSettingsFragment fragment;

    GeofenceToggleListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(final Preference preference, Object newValue) {
        // The cast assumes a Boolean value; any other type throws ClassCastException before
        // anything is changed.
        final boolean value = (Boolean) newValue;

        if (value) {
            fragment.storedLocation.setShowNotification(true);
        } else {
            fragment.storedLocation.setShowNotification(false);
        }

        // Returning true afterwards lets the preference store the new value.
        GeoSettingsFragment.updateGeofence(fragment, fragment.storedLocation);

        return true;
    }
}
