/*
 * Keeps the stored password out of the connection password's summary and only shows whether one is
 * set.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;

import nl.daldevio.android.R;

final class ConnectionPassChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ConnectionPassChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        Preference connectionPassPreference = fragment.findPreference("connectionPass");
        // newValue must be a String. An empty string clears the summary; any other text shows the
        // "password set" string. Returning true lets the change be stored.
        connectionPassPreference.setSummary(((String) newValue).length() == 0 ? "" : fragment.getString(
                R.string.password_set));
        return true;
    }
}
