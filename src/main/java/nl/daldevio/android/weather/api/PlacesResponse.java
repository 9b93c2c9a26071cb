/*
 * Parses the places reply into a list of place markers, one per element of the "response" array,
 * using the base class's Gson.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import nl.daldevio.android.weather.map.PlaceMarker;

public class PlacesResponse extends WeatherApiResponse{

    ArrayList<PlaceMarker> placeMarkers = new ArrayList();

    public PlacesResponse(String response) {
        super(response);

        JsonArray array = getJsonObject().get("response").getAsJsonArray();

        for(JsonElement element : array){
            PlaceMarker placeMarker = getGson().fromJson(element, PlaceMarker.class);
            placeMarkers.add(placeMarker);
        }
    }

    public ArrayList<PlaceMarker> getPlaceMarkers(){
        return placeMarkers;
    }
}
