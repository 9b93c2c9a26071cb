/*
 * Holds one place on the weather map: its id, name, country, coordinates and the weather stations
 * reported there. Fields marked with Gson's @Expose can be filled from JSON through the
 * no-argument constructor, which leaves latLng and marker unset, so getLatLng and getMarkerOptions
 * build them lazily from coordinates_lat and coordinates_lng. The CuratedPlaceMarker constructor
 * turns one curated entry into a place with a single WeatherStation holding that entry's sensor
 * values. After the marker is added to a map, callers store the resulting Marker and its id string
 * here, and exact places can be grouped under this one through exactPlaceMarkers.
 */
package nl.daldevio.android.weather.map;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

import nl.daldevio.android.weather.station.WeatherStation;

public class PlaceMarker {
    @Expose
    int id;
    @Expose
    String name;
    @Expose
    String country;
    @Expose
    double coordinates_lat;
    @Expose
    double coordinates_lng;
    @Expose
    int weatherstation_count;
    /**
     * Reported station count is kept apart from this list, so weatherstation_count need not equal
     * weatherstations.size() unless a constructor sets both.
     */
    @Expose
    ArrayList<WeatherStation> weatherstations = new ArrayList();
    private String markerID;
    MarkerOptions marker;
    /**
     * Read by ToastedMarkerOptionsChooser: a single, non-clustered exact place gets the Exact icon
     * instead of the Pin icon.
     */
    boolean isExact = false;
    ArrayList<PlaceMarker> exactPlaceMarkers = new ArrayList<PlaceMarker>();
    /**
     * Boxed Double, so these stay null when the JSON has no exact coordinates.
     */
    @Expose
    Double exact_lat, exact_lng;
    private static String TAG = "PlaceMarker";
    /**
     * Cached position; null after Gson deserialisation until getLatLng or getMarkerOptions creates
     * it.
     */
    private LatLng latLng;
    private Marker mapsMarker;



    // Constructors

    public PlaceMarker() {
        weatherstations = new ArrayList<WeatherStation>();
    }

    public PlaceMarker(int id, String name, String country, double coordinates_lat, double coordinates_lng,
                       int weatherstation_count) {
        this.id = id;
        // Uri.decode turns percent escapes into characters, so "Den%20Haag" is stored as "Den
        // Haag".
        this.name = Uri.decode(name);
        this.country = country;
        this.coordinates_lat = coordinates_lat;
        this.coordinates_lng = coordinates_lng;
        this.weatherstation_count = weatherstation_count;
        latLng = new LatLng(coordinates_lat, coordinates_lng);

        // Built eagerly here, so getMarkerOptions returns this instance and never takes its lazy
        // branch for objects made by this constructor.
        marker = new MarkerOptions();
        LatLng position = new LatLng(coordinates_lat, coordinates_lng);
        marker.position(position);
    }

    public PlaceMarker(CuratedPlaceMarker curatedPlaceMarker){
        // The place id is taken from the station id, so a curated place and its single station
        // share one id.
        this.id = curatedPlaceMarker.weatherstation_id;
        coordinates_lat = curatedPlaceMarker.place_coordinates_lat;
        coordinates_lng = curatedPlaceMarker.place_coordinates_lng;
        latLng = new LatLng(coordinates_lat,coordinates_lng);

        name = Uri.decode(curatedPlaceMarker.weatherstation_name);

        Log.d(TAG + " windspeed ",""+curatedPlaceMarker.wind_speed);

        WeatherStation weatherStation = new WeatherStation();

        // Fill the station with the sensor values of the curated marker.

        Log.d(TAG,""+curatedPlaceMarker.rainfall);
        Log.d(TAG,""+curatedPlaceMarker.uv);
        Log.d(TAG,""+curatedPlaceMarker.wind_speed);
        Log.d(TAG,""+curatedPlaceMarker.temperature);

        weatherStation.addThermometer(curatedPlaceMarker.temperature, true);
        weatherStation.addRainMeter(curatedPlaceMarker.rainfall);
        weatherStation.addUVMeter(curatedPlaceMarker.uv);
        weatherStation.addWindMeter(curatedPlaceMarker.wind_speed);
        weatherStation.setId(curatedPlaceMarker.weatherstation_id);
        weatherStation.setKWHIndex(curatedPlaceMarker.getKwh_index());

        // Replaces the list with a fresh one holding only this station, and weatherstation_count
        // is set to 1 below to match it.
        weatherstations = new ArrayList<WeatherStation>();
        getWeatherstations().add(weatherStation);
        weatherstation_count = 1;
    }

    // Methods



    public MarkerOptions getMarkerOptions() {
        // The position is set only when the options are first created; later changes to the
        // coordinates do not move a cached marker.
        if (marker != null) {
            return marker;
        }
        marker = new MarkerOptions();
        // Covers objects filled by Gson, where no constructor with coordinates ran.
        if (latLng == null) latLng = new LatLng(coordinates_lat, coordinates_lng);
        marker.position(latLng);
        return marker;
    }

    public String getMarkerID() {
        return this.markerID;
    }

    public void setMarkerID(String markerID) {
        this.markerID = markerID;
    }

    public int getWeatherstation_count() {
        return this.weatherstation_count;
    }

    public ArrayList<WeatherStation> getWeatherstations() {
        return this.weatherstations;
    }

    public boolean isExact() {
        return isExact;
    }

    public void setExact(boolean isExact) {
        this.isExact = isExact;
    }

    public void addExactPlaceMarker(PlaceMarker p) {
        exactPlaceMarkers.add(p);
    }

    /**
     * Returns the live list, so additions by the caller are seen by every later reader.
     */
    public ArrayList<PlaceMarker> getExactPlaceMarkers() {
        return exactPlaceMarkers;
    }

    public void addWeatherStation(WeatherStation weatherStation) {
        getWeatherstations().add(weatherStation);
    }

    public Marker getMapsMarker() {
        return mapsMarker;
    }

    public void setMapsMarker(Marker mapsMarker) {
        this.mapsMarker = mapsMarker;
    }

    public LatLng getLatLng() {
        if (latLng == null) {
            latLng = new LatLng(coordinates_lat, coordinates_lng);
        }
        return latLng;
    }
}
