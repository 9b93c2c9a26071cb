/*
 * Holds one weather station of a curated list as Gson fills it from the curated list API's JSON,
 * with the station's place, its coordinates and its latest sensor values. Under Gson's default
 * naming, the field names serve as the JSON keys. The class only reads: after parsing, the getters
 * hand out the values and nothing sets them.
 */
package nl.daldevio.android.weather.map;

import com.google.gson.annotations.Expose;

/**
 * A weather station of a curated list, with its place and its latest sensor values, as the curated list API sends it.
 */
public class CuratedPlaceMarker {
    @Expose
    int weatherstation_id;
    @Expose
    String weatherstation_name;
    @Expose
    String place_name;
    @Expose
    String place_country;
    /**
     * Plain doubles, so a coordinate missing from the JSON reads as 0.0.
     */
    @Expose
    double place_coordinates_lat;
    @Expose
    double place_coordinates_lng;
    @Expose
    int place_wwo_weather_code;
    /**
     * The sensor values are boxed, so a value absent from the JSON stays null rather than 0;
     * callers must check for null before unboxing.
     */
    @Expose
    Double temperature;
    @Expose
    Double rainfall;
    @Expose
    Double uv;
    @Expose
    Double wind_speed;
    @Expose
    Double kwh_index;

    public int getWeatherstation_id() {
        return weatherstation_id;
    }

    public String getWeatherstation_name() {
        return weatherstation_name;
    }

    public String getPlace_name() {
        return place_name;
    }

    public String getPlace_country() {
        return place_country;
    }

    public double getPlace_coordinates_lat() {
        return place_coordinates_lat;
    }

    public double getPlace_coordinates_lng() {
        return place_coordinates_lng;
    }

    public int getPlace_wwo_weather_code() {
        return place_wwo_weather_code;
    }

    public Double getTemperature() {
        return temperature;
    }

    public Double getUv() {
        return uv;
    }

    public Double getWind_speed() {
        return wind_speed;
    }

    public Double getKwh_index() {
        return kwh_index;
    }
}
