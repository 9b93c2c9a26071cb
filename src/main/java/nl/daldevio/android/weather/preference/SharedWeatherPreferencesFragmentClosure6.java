package nl.daldevio.android.weather.preference;

import androidx.preference.Preference;

class SharedWeatherPreferencesFragmentClosure6 implements Preference.OnPreferenceClickListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure6(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (fragment.retrieveThermometers() == null || fragment.retrieveThermometers().isEmpty()) //If no thermometers are connected
            SharedWeatherPreferenceFragmentHelper.getOfferAddThermometerDialog(fragment.getActivity()).show();
        else
            return false;
        return true;
    }
}
