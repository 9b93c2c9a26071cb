/*
 * On a tap of the retry preference, rebuilds a weather station from the parcel's address, group id
 * and name, and asks the helper to fetch its sensors again.
 */
package nl.daldevio.android.device.weatherstation;

import androidx.preference.Preference;

import nl.daldevio.library.device.WeatherStation;

final class RetrySensorsClickListener implements Preference.OnPreferenceClickListener
{

    private final WeatherStationPrefHelper helper;

    RetrySensorsClickListener(WeatherStationPrefHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        WeatherStation station = new WeatherStation();
        station.setCode(helper.parcel.getAddress());
        station.setId(helper.parcel.getGroupId());
        station.setName(helper.parcel.getName());
        helper.startSensorFetch(station);
        // True consumes the click.
        return true;
    }
}
