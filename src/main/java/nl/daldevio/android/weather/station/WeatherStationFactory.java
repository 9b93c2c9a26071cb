package nl.daldevio.android.weather.station;

import java.util.ArrayList;

/**
 * Holds one static list shared by all callers. setWeatherStations must be called before any other
 * method, because the list starts out null.
 */
public class WeatherStationFactory {

	/* Static */
	private static ArrayList<WeatherStation> weatherStations;
	
	//Manipulate the list
	public static void addWeatherStation(WeatherStation station) {
		weatherStations.add(station);
	}
	
	public static void removeWeatherStation(WeatherStation station) {
		weatherStations.remove(station);
	}

	//get/set the whole list
	public static ArrayList<WeatherStation> getWeatherStations() {
		// Returns the live list, not a copy, so changes made by callers show up here.
		return weatherStations;
	}


	public static void setWeatherStations(ArrayList<WeatherStation> weatherStations) {
		WeatherStationFactory.weatherStations = weatherStations;
	}
	

	//collects the names of weatherStations into a String[] and returns the array
	public static String[] getNames() {
		String[] names = new String[weatherStations.size()];
		
		for(int i = 0; i<weatherStations.size();i++) {
			// Names keep list order, so names[i] belongs to getWeatherStation(i).
			names[i] = weatherStations.get(i).getName();
		}

		return names;
	}
	
	//return a WeatherStation
	public static WeatherStation getWeatherStation(int index) {
		return weatherStations.get(index);
	}

}
