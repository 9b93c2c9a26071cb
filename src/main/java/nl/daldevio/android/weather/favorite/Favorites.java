/*
 * Stores the favorite station ids in order; only fields marked @Expose are written to and read
 * from JSON.
 */
package nl.daldevio.android.weather.favorite;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Helper class to save Favorites
 *
 */
public class Favorites {
    /**
     * The order counts: FavoritesHelper can put the user's own station at index 0.
     */
    @Expose
    private ArrayList<Integer> ids = new ArrayList<Integer>();

    public Favorites() {
    }

    public void addId(int id) {
        ids.add(id);
    }

    /**
     * Returns the live list, so callers add to or remove from the stored ids directly.
     */
    public ArrayList<Integer> getIds() {
        return ids;
    }

}
