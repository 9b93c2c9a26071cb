/*
 * Click handler that passes a preference tap to the settings fragment so it starts cloud
 * authentication.
 */
package nl.daldevio.android.settings;

import androidx.preference.Preference;

final class CloudAccountClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    CloudAccountClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.startCloudAuthentication();
        // Returning false leaves the click unconsumed, so default preference click handling still
        // runs.
        return false;
    }
}
