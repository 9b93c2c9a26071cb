package nl.daldevio.android.weather.preference;

import androidx.preference.Preference;

class SharedWeatherPreferencesFragmentClosure2 implements Preference.OnPreferenceChangeListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure2(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.settingsChanged();
        fragment.isShared = (Boolean) newValue;
        fragment.setupWeatherSharingPreference(fragment.isShared);
        return false;
    }
}
