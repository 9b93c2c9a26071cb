/*
 * Handles a tap on the pair preference. It notifies the listener and refreshes the screen, then
 * sends a weather station learn request through a code task with the helper, a CodeListener, as
 * receiver. A pairing progress dialog is shown while the request runs.
 */
package nl.daldevio.android.device.weatherstation;

import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationLearnRequest;

final class PairPreferenceClickListener implements Preference.OnPreferenceClickListener
{
    private final WeatherStationPrefHelper helper;

    PairPreferenceClickListener(WeatherStationPrefHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference)
    {
        helper.listener.onDeviceUpdated();
        helper.refreshPreferences();

        DaldeVioApplication application = DaldeVioApplication.getInstance();
        WeatherStationLearnRequest request = new WeatherStationLearnRequest(application.getConnectionInfo());

        CodeTask codeTask = new CodeTask(helper, request);
        codeTask.execute();
        helper.showProgress(helper.fragment.getActivity(), helper.fragment.getString(R.string.pairing), helper.fragment.getString(R.string.pref_weather_station_pairing_message));
        // Returning true marks the click as handled.
        return true;
    }
}
