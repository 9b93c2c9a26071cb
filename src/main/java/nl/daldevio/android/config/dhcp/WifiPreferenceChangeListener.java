/*
 * Change handler shared by ManualWifiFragment's SSID and password preferences: it shows the new
 * text as summary and value, then copies it into the matching fragment field and the app-wide
 * extras, which onActivityCreated reads back.
 */
package nl.daldevio.android.config.dhcp;

import androidx.preference.Preference;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.preference.HWEditTextPreference;

final class WifiPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final ManualWifiFragment fragment;

    WifiPreferenceChangeListener(ManualWifiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Both preferences must be HWEditTextPreference instances for this cast to succeed.
        HWEditTextPreference preference2 = (HWEditTextPreference) preference;
        String s = (String) newValue;
        preference2.setSummary(s);
        preference2.setText(s);

        if (preference == fragment.passwordPreference) {
            fragment.password = s;
            DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.wifipass", fragment.password);
        }

        if (preference == fragment.ssidPreference) {
            fragment.ssid = s;
            DaldeVioApplication.getInstance().getExtras().putString("nl.daldevio.android.configmode.ssid", fragment.ssid);
        }

        // Returning false stops the preference from storing the value itself; text and summary
        // were already set above.
        return false;
    }
}
