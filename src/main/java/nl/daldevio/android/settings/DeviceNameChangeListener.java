/*
 * Shows a new device name as the preference summary and accepts the change.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;

final class DeviceNameChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    DeviceNameChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String deviceName = (String) newValue;

        int maxLength = 50;
        // Only the summary is cut, and the full value is still stored. For example, a 60-character
        // name is saved whole, but only its first 50 characters are shown.
        if (deviceName.length() > maxLength) {
            deviceName = deviceName.substring(0, maxLength);
        }

        preference.setSummary(deviceName);

        return true;
    }
}
