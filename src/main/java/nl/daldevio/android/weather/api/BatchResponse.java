/*
 * Parses a batch reply by mapping its "response" object onto a WeatherStationsBatch with the base
 * class's Gson and exposes the stations it holds.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import nl.daldevio.android.weather.station.WeatherStation;
import nl.daldevio.android.weather.station.WeatherStationsBatch;

public class BatchResponse extends WeatherApiResponse {

    private WeatherStationsBatch weatherStationBatch;

    public BatchResponse(String response) {
        super(response);

        JsonObject json = getJsonObject().get("response").getAsJsonObject();
        // Only fields marked @Expose are filled, because of how the base class configures Gson.
        weatherStationBatch = getGson().fromJson(json, WeatherStationsBatch.class);
    }

    public ArrayList<WeatherStation> getWeatherStations() {
        return weatherStationBatch.getWeatherStations();
    }

}
