/*
 * Refreshes the geo settings screen: the spinners and titles of the home and away user overview
 * preferences, and the coordinate summary of the chosen location. resettingUsers on the fragment
 * decides whether both rows show as loading.
 */
package nl.daldevio.android.geo;

import nl.daldevio.android.preference.IconLoadingPreference;

final class UpdateSummariesRunnable implements Runnable {
    final GeoSettingsFragment fragment;

    UpdateSummariesRunnable(GeoSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The runnable can run after the fragment is detached; then nothing is touched.
        if (fragment.getActivity() != null) {
            IconLoadingPreference userHomePref = (IconLoadingPreference) fragment.getPreferenceScreen().findPreference("geoHomeUserOverview");
            IconLoadingPreference userAwayPref = (IconLoadingPreference) fragment.getPreferenceScreen().findPreference("geoAwayUserOverview");

            // Both overview rows must be present; if either is missing, both are left unchanged.
            if (userHomePref != null && userAwayPref != null) {
                if (!fragment.resettingUsers) {
                    userHomePref.setLoading(false);
                    userAwayPref.setLoading(false);
                } else {
                    userHomePref.setLoading(true);
                    userAwayPref.setLoading(true);
                }

                // Home uses the preset setting and away uses the preset option.
                userHomePref.setTitle(GeoSettingsFragment.getUsersSummary(fragment, fragment.app.getPresetSetting()));
                userAwayPref.setTitle(GeoSettingsFragment.getUsersSummary(fragment, fragment.app.getPresetOption()));
            }

            // Shows latitude and longitude separated by a space, e.g. "52.1 5.1".
            if (fragment.storedLocation != null) {
                fragment.getPreferenceScreen().findPreference("geoChooseLocation").setSummary(
                        fragment.storedLocation.getLatitude() + " " + fragment.storedLocation.getLongitude());
            }
        }
    }
}
