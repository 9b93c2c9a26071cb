/*
 * Reads a weather-station sensor list by parsing the raw JSON again. Each element of its
 * "response" array becomes a WeatherStationMeter with a type, a code and an optional id, and the
 * list is then stored in a WeatherStationSensors holder.
 */
package nl.daldevio.library.io.response.weatherstation;

import java.util.ArrayList;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.weatherstation.WeatherStationSensors;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.weatherstation.WeatherStationMeter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherStationGetSensorsResponse extends DaldeVioResponse {

    /**
     * Created up front so that getSensors never returns null, even when parsing fails.
     */
    private WeatherStationSensors sensors = new WeatherStationSensors();

    public WeatherStationGetSensorsResponse(String jsonData) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        super(jsonData);

        try {
            JSONObject container = new JSONObject(jsonData);
            JSONArray response = container.getJSONArray("response");

            ArrayList<WeatherStationMeter> weatherStationMeters = new ArrayList<>();

            for (int i = 0; i < response.length(); i++) {
                JSONObject s = response.getJSONObject(i);

                // A JSON null id, or a missing "id" key, becomes a null Integer; "type" and "code"
                // are required.
                Integer id = s.isNull("id") ? null : s.getInt("id");
                WeatherStationMeter weatherStationMeter = new WeatherStationMeter(s.getString("type"), s.getString("code"), id);
                weatherStationMeters.add(weatherStationMeter);
            }

            // The list is set only after every element has parsed; a JSONException partway through
            // means no meter list from this response is stored.
            sensors.setWeatherStationMeters(weatherStationMeters);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public WeatherStationSensors getSensors() {
        return sensors;
    }
}
