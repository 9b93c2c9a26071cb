/*
 * Holds the list of stations read from a JSON batch response.
 */
package nl.daldevio.android.weather.station;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class WeatherStationsBatch {
	/**
	 * Gson only reads this field when it serializes exposed fields only.
	 */
	@Expose
	ArrayList<WeatherStation> weather_stations;

	public ArrayList<WeatherStation> getWeatherStations() {
		return weather_stations;
	}
	
	
}
