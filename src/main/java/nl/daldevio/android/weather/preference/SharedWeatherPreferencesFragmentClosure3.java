package nl.daldevio.android.weather.preference;

import android.content.SharedPreferences;
import androidx.preference.Preference;

class SharedWeatherPreferencesFragmentClosure3 implements Preference.OnPreferenceChangeListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure3(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.settingsChanged();
        SharedPreferences.Editor prefEdit = fragment.getPreferenceScreen().getSharedPreferences().edit();
        fragment.name = (String) newValue;
        prefEdit.putString(preference.getKey(), fragment.name);
        prefEdit.commit();
        fragment.setupNameSharingPreference(fragment.name);
        return false;
    }
}
