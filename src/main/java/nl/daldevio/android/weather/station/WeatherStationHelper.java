package nl.daldevio.android.weather.station;

import android.content.Intent;
import android.util.Log;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.weather.favorite.FavoritesHelper;
import nl.daldevio.library.io.request.weather.WeatherGetResponse;

/**
 * This helper allows to store the weather station id and check where the
 * weather ID matches the users weather station id.
 */
public class WeatherStationHelper  {

    /**
     * String to identify logs from class WeatherStationHelper
     */
    private static String TAG = "WeatherStationHelper";

    /**
     * Stores the weather station ID
     */
    private static Integer myWeatherStationID;
    
    /**
     * Stores the weather station Settings (ie shared)
     */
    private static WeatherGetResponse weatherStationSettings;
    
    /**
     * Returns the weather station ID the user is connected to
     * @return Integer weather station ID
     */
	public static Integer getMyWeatherStationID() {
        return myWeatherStationID;
	}
	 
	/**
	 * Allows to set the users weather station ID
	 * 
	 * @param myWeatherStationID Integer
	 */
	public static void setMyWeatherStationID(Integer myWeatherStationID) {
        Log.d(TAG, "called setMyWeatherStationID(" + myWeatherStationID + ")");
	    // This is a null-safe equality check. Setting the same id again, including null twice,
	    // does nothing, so favorites and the broadcast change only on a real switch.
	    if(myWeatherStationID == null ? WeatherStationHelper.myWeatherStationID == null
	            : myWeatherStationID.equals(WeatherStationHelper.myWeatherStationID)) {
	        Log.d(TAG, "id is already known: " + myWeatherStationID + " == " + WeatherStationHelper.myWeatherStationID);
	        return;
	    } else {
	        // The id is stored before the favorite is added and the broadcast is sent, so
	        // receivers that call getMyWeatherStationID already see the new value.
	        WeatherStationHelper.myWeatherStationID = myWeatherStationID;
	        //Add the own station to the top of the favorites
	        DaldeVioApplication application = DaldeVioApplication.getInstance();
	        FavoritesHelper.addFavoriteToFirstPosition(application, myWeatherStationID);
	        application.sendBroadcast(new android.content.Intent("nl.daldevio.android.WEATHER_ID_UPDATED"));
	    }
	}

	/**
	 * Allows to check for a weather station ID if this one is from the users
	 * weather station.
	 * @param weatherstationID Integer to perform the check with
	 * @return Boolean
	 */
	public static boolean isMyWeatherStation(int weatherstationID) {
	    // While no id is known, no station counts as the user's own.
	    if(myWeatherStationID == null)
	        return false;
		return (myWeatherStationID.intValue() == weatherstationID);
	}
	
	/**
     * Returns whether the users weather station is shared.
     * If no settings are known, false is returned.
     * @return Boolean true if the users weather station is shared
     */
    public static Boolean isMyWeatherStationShared() {
        if(weatherStationSettings != null) {
            return weatherStationSettings.isShared();
        } else {
            return false;
        }
    }
    
    /**
     * Sets the weatherStationSettings. 
     * 
     * Only sets the settings if there is a change 
     * @param response WeatherGetResponse with weatherStationSettings
     */
    public static void setMyWeatherStationSettings(WeatherGetResponse response) {
        Log.d(TAG, "called setMyWeatherStationSettings(response)");
        // Change detection depends on WeatherGetResponse.equals. The first non-null response is
        // always stored and broadcast.
        if(weatherStationSettings != null && weatherStationSettings.equals(response)) {
            Log.d(TAG, "No change in settings. Returning");
            return;
        }
        weatherStationSettings = response;
        // The response must not be null here: this log reads isShared from the stored value.
        Log.d(TAG, "weatherstationSettings->isShared: " + weatherStationSettings.isShared());
        DaldeVioApplication application = DaldeVioApplication.getInstance();
        // The broadcast is sent only after the new settings are stored, so receivers can read them
        // through getWeatherStationSettings.
        application.sendBroadcast(new android.content.Intent("nl.daldevio.android.WEATHER_SETTINGS_CHANGED"));
        Log.d(TAG, "nl.daldevio.android.WEATHER_SETTINGS_CHANGED");
    }
    
    /**
     * Returns the WeatherGetResponse from the weatherstation settings
     * @return WeatherGetResponse for the users weatherstation settings
     */
    public static WeatherGetResponse getWeatherStationSettings() {
        return weatherStationSettings;
    }
	 
}
