package nl.daldevio.android.settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

/**
 * Description of DaldeVio Online tapped: switch DaldeVio Online on and log in, as the instant-login argument does.
 */
final class OnlineDescriptionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OnlineDescriptionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((CheckBoxPreference) fragment.findPreference("daldevioOnline")).setChecked(true);
        fragment.startCloudAuthentication();
        // Returning false leaves the click to the preference's own handling.
        return false;
    }
}
