/*
 * Parses a curated list reply into place markers, one per element of the "response" array. It can
 * also turn those markers into WeatherStation objects that carry each marker's readings.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import nl.daldevio.android.weather.map.CuratedPlaceMarker;
import nl.daldevio.android.weather.station.WeatherStation;

public class CuratedListResponse extends WeatherApiResponse {

    ArrayList<CuratedPlaceMarker> curatedPlaceMarkers = new ArrayList<>();

    public CuratedListResponse(String response) {
        super(response);

        // The "response" member must be a JSON array here; an object or a missing member makes
        // this line throw.
        JsonArray array = getJsonObject().get("response").getAsJsonArray();

        for(JsonElement element : array){
            CuratedPlaceMarker placeMarker = getGson().fromJson(element, CuratedPlaceMarker.class);
            curatedPlaceMarkers.add(placeMarker);
        }
    }

    public ArrayList<CuratedPlaceMarker> getCuratedPlaceMarkers(){
        return curatedPlaceMarkers;
    }

    /**
     * Builds new station objects on every call, so changes made to the returned stations are not
     * kept in the markers.
     */
    public ArrayList<WeatherStation> getWeatherStations() {
        ArrayList<WeatherStation> stations = new ArrayList<WeatherStation>();

        for(CuratedPlaceMarker marker : curatedPlaceMarkers) {
            WeatherStation station = new WeatherStation();
            station.setId(marker.getWeatherstation_id());
            station.setName(marker.getWeatherstation_name());
            // Only the marker's place name, country, coordinates and weather code are taken; the
            // first and last arguments are fixed at -1.
            station.setPlace(-1, marker.getPlace_name(), marker.getPlace_country(), marker.getPlace_coordinates_lat(),marker.getPlace_coordinates_lng(), marker.getPlace_wwo_weather_code(),-1);
            // Each station gets exactly one thermometer, UV meter and wind meter, built from the
            // marker's single readings.
            station.addThermometer(marker.getTemperature(),true);
            station.addUVMeter(marker.getUv());
            station.addWindMeter(marker.getWind_speed());
            station.setKWHIndex(marker.getKwh_index());
            stations.add(station);
        }

        return stations;
    }
}
