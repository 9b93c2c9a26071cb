package nl.daldevio.android.geo;

import android.support.v7.preference.Preference;

import nl.daldevio.android.geo.system.GeofenceRadius;

final class RadiusChangeListener implements Preference.OnPreferenceChangeListener {
    final GeoSettingsFragment fragment;

    RadiusChangeListener(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.getPreferenceScreen().findPreference("geoRadius").setSummary(
                GeofenceRadius.getRadiusLabelRes(Integer.parseInt(newValue.toString())));

        fragment.storedLocation.setRadius(Float.parseFloat(newValue.toString()));

        GeoSettingsFragment.updateStoredLocationUi(fragment, fragment.storedLocation);

        return true;
    }
}
