package nl.daldevio.android.geo.data;

import androidx.annotation.WorkerThread;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In-memory map from geofence request id to its data, shared by the whole process. It is persisted
 * as one JSON object whose keys are the same request ids, using toJson and load.
 */
public final class GeofenceStorage {
    private Map<String, GeofenceData> geofences = new HashMap<>();
    private String TAG = "GeofenceStorage";


    /**
     * Storage to persist Geofence state data.
     */
	private GeofenceStorage() {

	}

	/**
	 * Holder idiom: the instance is created on the first call, and class initialization makes that
	 * happen once.
	 */
	public static GeofenceStorage getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
     * Removes the geofencedata associated with the requestId.
     *
     * @param requestId The requestId to remove.
     * @return requestId's associated geofencedata.
     */
    public GeofenceData removeGeofenceData(final String requestId) {
        Log.d(TAG, "removeGeofenceData( " + requestId + ")");
        return geofences.remove(requestId);
    }

    /**
     * Stores the geofencedata associated with the requestId.
     *
     * @param requestId     The requestId to store the data under.
     * @param geofenceData requestId's associated data.
     * @return the data previously stored for the requestId, or null.
     */
    public GeofenceData putGeofenceData(final String requestId,
                                        final GeofenceData geofenceData) {
        return geofences.put(requestId, geofenceData);
    }

    /**
     * Gets the geofencedata associated with the requestId.
     *
     * @param requestId requestId to get data for.
     * @return geofencedata object.
     */
    public GeofenceData getGeofenceData(final String requestId) {
        return geofences.get(requestId);
    }

    /**
     * Returns all keys in the geofence cache.
     *
     * @return All identifiers.
     */
    public String[] getKeys() {
        // Returns a new array, so later changes to the map do not show up in it.
        return geofences.keySet().toArray(
                new String[geofences.keySet().size()]);
    }

    /**
     * Reads geofence storage from the JSON object in the data argument.
     *
     * @param data      the data to create the storage from
     */
    @WorkerThread
    public void load(final String data) {
        // Entries are cleared only after the string parses as JSON, so unparseable input leaves
        // the current entries in place. A value that is not an object stops the loop, and the
        // entries read before it are kept.
        try {
            final JSONObject json = new JSONObject(data);
            geofences.clear();

            for (final Iterator<String> iterator =
                         json.keys(); iterator.hasNext(); ) {
                final String key = iterator.next();
                final JSONObject geofence = json.getJSONObject(key);
                // An entry with a missing required field is still stored. Its fields from the
                // missing one onward keep their defaults.
                final GeofenceData geofenceData = new GeofenceData(geofence);
                geofences.put(key, geofenceData);
            }
        } catch (JSONException e) {
            Log.d(TAG, "invalid geofencedata found in sharedpreferences JSON file");
        }
    }

    /**
     * Converts the geofence storage to a JSON string for persisting.
     *
     * @return A JSON string of this storage.
     */
    public String toJson() {
        final JSONObject json = new JSONObject();
        for (final Map.Entry<String, GeofenceData> entry : geofences.entrySet()) {
            try {
                // If an entry's toJson returns null, put removes the key, so that entry is not
                // persisted.
                json.put(entry.getKey(), entry.getValue().toJson());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Returns true if any of the geofences in the storage are currently active.
     *
     * @return true if a geofence is active.
     */
    public boolean hasActiveGeofence() {
        if (geofences != null) {
            for (final GeofenceData data : geofences.values()) {
                // Null entries are skipped. An empty storage reports false.
                if (data != null && data.isActive()) {
                    return true;

                }
            }
        }
        return false;
    }

	private static final class InstanceHolder {

		private static final GeofenceStorage INSTANCE = new GeofenceStorage();

		private InstanceHolder()
		{

		}
	}
}
