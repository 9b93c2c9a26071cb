package nl.daldevio.android.weather.util;

/**
 * This class contains constants representing argument identifiers that are passed
 * throughout the application.
 * 
 *
 */
public class Arguments {
	
	// id van de weerstation die gebruikt wordt voor het weerbericht
	public static final String ARG_WEATHERSTATIONID = "nl.daldevio.android.weatherstationid";
}
