/*
 * Parses a single-station reply by mapping its "response" object onto a WeatherStation with the
 * base class's Gson, filling only fields marked @Expose.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonObject;

import nl.daldevio.android.weather.station.WeatherStation;

public class WeatherStationResponse extends WeatherApiResponse{

    WeatherStation weatherStation;

    public WeatherStationResponse(String response){
        super(response);
        JsonObject json = getJsonObject().get("response").getAsJsonObject();
        weatherStation = getGson().fromJson(json, WeatherStation.class);

    }

    public WeatherStation getWeatherStation(){
            return this.weatherStation;
    }
}
