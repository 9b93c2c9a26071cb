package nl.daldevio.android.weather.preference;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.generic.DaldeVioDevice;

class SharedWeatherPreferencesFragmentClosure7 implements Preference.OnPreferenceChangeListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure7(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.settingsChanged();
        DaldeVioDevice thermo = (DaldeVioDevice) newValue;
        Log.d(SharedWeatherPreferencesFragment.TAG, "outdoor thermo change, new thermo is " + newValue);
        fragment.setOutdoorThermometer(thermo.getId());
        fragment.setupOutdoorThermometerSharingPreference(SharedWeatherPreferencesFragment.access$1200(fragment, fragment.tsp.getSelectedIds()));
        return false;
    }
}
