/*
 * Parses the geolocation search reply by mapping each element of its "result" array to a GeoLoc,
 * keeping only entries whose ASCII name is present.
 */
package nl.daldevio.android.weather.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import nl.daldevio.android.weather.map.GeoLoc;

public class GisgraphyPlacesResponse extends WeatherApiResponse{

    private ArrayList<GeoLoc> locationList = new ArrayList<GeoLoc>();

    public GisgraphyPlacesResponse(String response) {
        super(response);
        JsonArray array = getJsonObject().get("result").getAsJsonArray();

        for(JsonElement element : array){

            GeoLoc loc = getGson().fromJson(element, GeoLoc.class);
            // Entries without an ASCII name are dropped, so the list can be shorter than the
            // reply's array.
            if(loc.getAsciiName() != null) {
                locationList.add(loc);
            }
        }
    }

    public ArrayList<GeoLoc> getLocationList(){
        return locationList;
    }
}
