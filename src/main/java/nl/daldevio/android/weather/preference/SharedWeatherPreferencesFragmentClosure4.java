package nl.daldevio.android.weather.preference;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.weather.map.LocationHelper;
import nl.daldevio.android.weather.map.location.SharedWeatherLocationActivity;

class SharedWeatherPreferencesFragmentClosure4 implements Preference.OnPreferenceClickListener {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure4(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!LocationHelper.checkLocationServicesEnabled()) { //If location services are not enabled: offer to enable them
            LocationHelper.offerLocationServices(fragment.getActivity());
        } else {
            Intent intent = new Intent(fragment.getActivity(), SharedWeatherLocationActivity.class);
            Bundle data = new Bundle();
            if (fragment.exact != null) {
                data.putBoolean("nl.daldevio.android.weather.isexactshared", fragment.isExactShared);
                data.putDouble("nl.daldevio.android.weather.exactlat", fragment.exact.getLat());
                data.putDouble("nl.daldevio.android.weather.exactlng", fragment.exact.getLng());
                data.putString("nl.daldevio.android.weather.exactasciiname", fragment.exact.getAsciiName());
                data.putString("nl.daldevio.android.weather.exactname", fragment.exact.getName());
                data.putString("nl.daldevio.android.weather.exactcountrycode", fragment.exact.getCountryCode());
            }
            if (fragment.city != null) {
                data.putBoolean("nl.daldevio.android.weather.iscityshared", true);
                data.putDouble("nl.daldevio.android.weather.citylat", fragment.city.getLat());
                data.putDouble("nl.daldevio.android.weather.citylng", fragment.city.getLng());
                data.putString("nl.daldevio.android.weather.cityasciiname", fragment.city.getAsciiName());
                data.putString("nl.daldevio.android.weather.cityname", fragment.city.getName());
                data.putString("nl.daldevio.android.weather.citycountrycode", fragment.city.getCountryCode());
            }
            intent.putExtras(data);
            fragment.startActivityForResult(intent, 40);
        }
        return true;
    }
}
