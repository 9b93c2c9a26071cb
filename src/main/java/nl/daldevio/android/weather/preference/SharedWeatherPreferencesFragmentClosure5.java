package nl.daldevio.android.weather.preference;

import androidx.preference.Preference;
import android.util.Log;

import java.util.List;

class SharedWeatherPreferencesFragmentClosure5 implements Preference.OnPreferenceChangeListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure5(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.settingsChanged();
        List<Integer> selectedThermoemters = fragment.tsp.getSelectedIds();
        Log.d(SharedWeatherPreferencesFragment.TAG, "selectedThermoemters: " + selectedThermoemters);
        fragment.setupThermometerSharingPreference(SharedWeatherPreferencesFragment.access$1200(fragment, selectedThermoemters));
        fragment.setupOutdoorThermometerSharingPreference(SharedWeatherPreferencesFragment.access$1200(fragment, selectedThermoemters));
        return false;
    }
}
