/*
 * Handles a change to the geofence radius preference: it updates the preference summary, stores
 * the radius on the geofence, and pushes the geofence through updateGeofence.
 */
package nl.daldevio.android.geo;

import androidx.preference.Preference;

import nl.daldevio.android.geo.system.GeoUtils.GeofenceRadius;

final class RadiusChangeListener implements Preference.OnPreferenceChangeListener {
    final GeoSettingsFragment fragment;

    RadiusChangeListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value is parsed as an int for the label and as a float for the radius; for example,
        // "500" gives label 500 and radius 500.0f, while a non-integer string throws before the
        // radius is stored.
        fragment.getPreferenceScreen().findPreference("geoRadius").setSummary(
                GeofenceRadius.getRadiusLabelRes(Integer.parseInt(newValue.toString())));

        fragment.storedLocation.setRadius(Float.parseFloat(newValue.toString()));

        GeoSettingsFragment.updateGeofence(fragment, fragment.storedLocation);

        return true;
    }
}
