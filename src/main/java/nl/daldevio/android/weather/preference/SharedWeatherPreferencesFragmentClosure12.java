package nl.daldevio.android.weather.preference;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.favorite.FavoritesHelper;
import nl.daldevio.android.weather.station.WeatherStationHelper;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.weather.SetExactLocationRequest;
import nl.daldevio.library.io.request.weather.WeatherGetRequest;
import nl.daldevio.library.io.request.weather.WeatherPostRequest;
import nl.daldevio.library.io.request.weather.WeatherSerialRequest;
import nl.daldevio.library.io.request.weather.WeatherSetLocationRequest;
import nl.daldevio.library.io.request.weather.WeatherSetSharingRequest;
import nl.daldevio.library.io.request.weather.WeatherSetThermometersRequest;

class SharedWeatherPreferencesFragmentClosure12 extends AsyncTask<Void, Integer, Boolean> {
    final SharedWeatherPreferencesFragment fragment;

    SharedWeatherPreferencesFragmentClosure12(SharedWeatherPreferencesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        fragment.updateProgressDialog(R.string.sw_saving_dialog_title, R.string.sw_saving_dialog_message_setsharing);
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            /* SET SHARING */
            new WeatherSetSharingRequest(fragment.connectionInfo,
                    fragment.name, fragment.isShared, fragment.isExactShared).execute();

            /* SET LOCATION */
            publishProgress(R.string.sw_saving_dialog_message_setlocation);

            new WeatherSetLocationRequest(fragment.connectionInfo,
                    fragment.getLat(), fragment.getLng(), fragment.getCityName(), fragment.getCountryCode()).execute();
            /* SET EXACT LOCATION */
            if (fragment.exact != null)
                new SetExactLocationRequest(fragment.connectionInfo,
                        fragment.exact.getLat(), fragment.exact.getLng()).execute();

            /* SET THERMOMETERS */
            publishProgress(R.string.sw_saving_dialog_message_setthermometers);
            boolean isSelected, isOutdoor;
            for (DaldeVioDevice device : fragment.getThermometers()) {
                int deviceId = device.getId();
                isSelected = false;
                for (Integer id : fragment.tsp.getSelectedIds())
                    if (device.getId() == id) {
                        isSelected = true;
                        break;
                    }

                isOutdoor = device.getId() == fragment.getOutdoorThermometer();
                Log.d(SharedWeatherPreferencesFragment.TAG, deviceId + " | " + isOutdoor);
                new WeatherSetThermometersRequest(fragment.connectionInfo, deviceId, isSelected, isOutdoor).execute();
            }

            /* FINALIZE */
            publishProgress(R.string.sw_saving_dialog_message_finalizing);
            new WeatherPostRequest(fragment.connectionInfo).execute();

            /* CHECK AVAILABILITY */
            publishProgress(R.string.sw_saving_dialog_message_check_availability);
            String serial = DaldeVioApplication.getInstance().getHandshakeInformation().getSerial();

            for (int i = 0; i < 5; i++) {
                try {
                    int weatherStationId =
                            new WeatherSerialRequest(fragment.connectionInfo, serial).execute().getId();
                    Log.d(SharedWeatherPreferencesFragment.TAG, "succeeded in " + (i + 1) + " try. Your weatherstation id is " + weatherStationId);
                    if (fragment.isShared)
                        WeatherStationHelper.setMyWeatherStationID(weatherStationId);
                    if (!fragment.isShared)
                        FavoritesHelper.removeFavorite(DaldeVioApplication.getInstance(), weatherStationId);

                    //Get weatherstation settings
                    WeatherStationHelper.setMyWeatherStationSettings(new WeatherGetRequest(fragment.connectionInfo).execute());
                    return true;
                } catch (IOException ioex) {
                    if (i < 4) {
                        Log.d(SharedWeatherPreferencesFragment.TAG, i + ": Could not retrieve a valid response for obtaining a weatherserial.");
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException iex) {
                        }
                    } else {
                        Log.d(SharedWeatherPreferencesFragment.TAG, DaldeVioApplication.getInstance().getString(R.string.no_valid_response_the_api_could_be_offline));
                        return false;
                    }
                }
            }
        }catch (IOException e){
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (fragment.isVisible())
            fragment.updateProgressDialog(R.string.sw_saving_dialog_title, values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (fragment.isVisible())
            fragment.updateProgressDialog(0, 0);
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        if (result == null)
            Toast.makeText(application,
                    application.getString(R.string.failed_to_update_the_daldevio_could_be_offline), Toast.LENGTH_LONG).show();
        else if (result)
            Toast.makeText(application,
                    application.getString(R.string.done_your_weatherstation_is_now_saved), Toast.LENGTH_LONG).show();
        else if (!result)
            Toast.makeText(application,
                    application.getString(R.string.no_valid_response_the_api_could_be_offline), Toast.LENGTH_LONG).show();

        if (fragment.isVisible()) {
            fragment.saveText = application.getString(R.string.save);
            fragment.getActivity().supportInvalidateOptionsMenu();
        }
    }
}
