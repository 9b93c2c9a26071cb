package nl.daldevio.android.weather.favorite;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * 
 * Helper class collects and saved local favorites 
 *
 */
public class FavoritesHelper {
	
	
	
	// Fetch favorites as json string from Shared preferences
	private static String getFavJsonString(Context c){
		// The file name and the "json" key must match those used in saveFavorites and addFavorite.
		SharedPreferences settings = c.getSharedPreferences("nl.daldevio.android.sharedweather.favorites", Context.MODE_PRIVATE);
		return settings.getString("json", "");
	}
	
	public static Favorites getFavorites(Context c){
		Favorites tmp;
		String jsonStr = getFavJsonString(c);
		
		// An empty string means nothing is stored yet. Callers then get an empty Favorites, never
		// null.
		if(jsonStr.equals("")){
			tmp = new Favorites();
			return tmp;
		}

		//parse json string to json object again
		JsonParser jp = new JsonParser();
		// Stored text that is not a JSON object makes Gson throw here; it is not caught.
		JsonObject json = jp.parse(jsonStr).getAsJsonObject();
		
		//parse object (json) into field tree
		GsonBuilder builder = new GsonBuilder();
		// Must match the serialisation settings in saveFavorites, or stored ids would not read
		// back.
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		tmp = gson.fromJson(json, Favorites.class);
		
		return tmp;
	}
    
    public static void saveFavorites(Context c,Favorites favorites){
    	// build json string
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        Gson gson = builder.create();
        String jsonString = gson.toJson(favorites);
        
        //store string in local prefs
        SharedPreferences settings = c.getSharedPreferences("nl.daldevio.android.sharedweather.favorites", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("json", jsonString);
        // commit writes synchronously on the calling thread. Its boolean result is ignored.
        editor.commit();
    }

    /**
     * A new id takes the first slot and the old first id moves to the end. Example: [5, 7] plus 9
     * gives [9, 7, 5]. An id already present keeps its place; null stores nothing.
     */
    public static void addFavoriteToFirstPosition(Context c, Integer stationID) {
        if (stationID == null) {
            // do nothing there is no my weatherstation
            return;
        }
        // turn jsonstring into object tree
        Favorites favorites = getFavorites(c);

        if (!favorites.getIds().contains(stationID)) {
            if (favorites.getIds().isEmpty()) {
                favorites.getIds().add(stationID);
            } else {
                Integer originalStation = favorites.getIds().get(0);
                favorites.getIds().set(0, stationID);
                favorites.getIds().add(originalStation);
            }
        }

        // save favorites
        saveFavorites(c, favorites);
    }
	
	public static boolean checkIsFavorite(Context c, int id){
		Favorites f = getFavorites(c);
		if(f.getIds().contains(id)){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Adds new favorite to local store for favorites 
	 * @param c		Context
	 * @param stationID	Int
	 */
	public static void addFavorite(Context c, Integer stationID) {
		// turn jsonstring into object tree
		Favorites favorites = getFavorites(c);
		
		// Prevents duplicate ids; a new id goes to the end.
		if (!favorites.getIds().contains(stationID)) {
			favorites.getIds().add(stationID);
		}
		
		// turn objects back into json
		GsonBuilder builder = new GsonBuilder();
		builder.excludeFieldsWithoutExposeAnnotation();
		Gson gson = builder.create();
		String jsonString = gson.toJson(favorites);
		
		//store string in local prefs
		SharedPreferences settings = c.getSharedPreferences("nl.daldevio.android.sharedweather.favorites", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("json", jsonString);
		editor.commit();
	}
	
	/**
	 * Removes favorite from local store for favorites
	 * @param c		Context
	 * @param stationID	the station to remove
	 */
	public static void removeFavorite(Context c, Integer stationID){
		// turn jsonstring into object tree
		Favorites favorites = getFavorites(c);
		
		if (favorites.getIds().contains(stationID)) {
			// stationID is an Integer, so this removes the matching value, not the element at that
			// index.
			favorites.getIds().remove(stationID);
		}
		
		// save favorites
		saveFavorites(c,favorites);
  	}
}
