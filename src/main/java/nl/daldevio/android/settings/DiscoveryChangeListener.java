/*
 * Handles a change of the discovery checkbox for the direct connection.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;

import nl.daldevio.android.preference.HWEditTextPreference;

final class DiscoveryChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;
    final HWEditTextPreference hostPreference;
    final HWEditTextPreference portPreference;

    DiscoveryChangeListener(SettingsFragment fragment, HWEditTextPreference hostPreference, HWEditTextPreference portPreference) {
        this.fragment = fragment;
        this.hostPreference = hostPreference;
        this.portPreference = portPreference;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Only the change to checked does anything: it resets the host to empty and the port to
        // 80, with matching summaries. Unchecking leaves both preferences as they are.
        boolean checked = (Boolean) newValue;

        if (checked) {
            hostPreference.setText("");
            hostPreference.setSummary("");

            portPreference.setText("80");
            portPreference.setSummary("80");
        }

        // The checkbox change is accepted in both directions.
        return true;
    }
}
