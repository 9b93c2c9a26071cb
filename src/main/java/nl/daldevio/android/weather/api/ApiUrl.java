/*
 * Holds the base endpoint strings for the weather API and the geolocation search service. Request
 * classes append their query values directly to these: an id, a comma-separated id list, or
 * lat/lng/radius parameters.
 */
package nl.daldevio.android.weather.api;

public class ApiUrl {

    public static final String PLACES = "http://api.vendor.example/weather/places.php";
    public static final String WEATHERSTATION = "http://api.vendor.example/weather/weatherstation_v2_0.php?id=";
    public static final String BATCH = "http://api.vendor.example/weather/batch.php?stations=";
    public static final String CURATEDLIST = "http://api.vendor.example/weather/curated_list_v1_1.php?id=";
    public static final String MESSAGES = "http://api.vendor.example/weather/messages.php";
    public static final String GRAPH = "http://api.vendor.example/weather/graph.php?id=";

    public static final String GISGRAPHY = "http://services.gisgraphy.com/geoloc/search?";
}
