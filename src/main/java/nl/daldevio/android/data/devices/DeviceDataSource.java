package nl.daldevio.android.data.devices;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.json.DeviceStorage;
import nl.daldevio.android.data.devices.json.StoredDevice;

/**
 * Device list of one system, stored as JSON in the favorites preferences under the system serial.
 * A serial change reloads it.
 */
public final class DeviceDataSource {
	private DaldeVioApplication application;

    private DeviceStorage storage;

    private String tag = "DeviceDataSource";

    public DeviceDataSource() {
        application = DaldeVioApplication.getInstance();
        storage = new DeviceStorage();
    }

    /**
     * Loads the deviceStorage from SharedPreferences.
     * @param systemId the id of the hw device, used as json storage key
     * @return the devicestorage with or without json data
     */
    private DeviceStorage loadStorage(String systemId) {

        String jsonString = application.getSharedPreferences("nl.daldevio.android.favorites",
                Context.MODE_PRIVATE)
                .getString(systemId, "");

        // A missing entry and a stored JSON null both give a new empty storage for this serial.
        if (jsonString.equals("") || jsonString.equals("null")) {
            Log.d(tag, "jsonstring is empty, return new deviceFavorites");
           DeviceStorage deviceStorage = new DeviceStorage();
            deviceStorage.setDaldevioSerial(systemId);

            return deviceStorage;
        }

        try {
            GsonBuilder gsonb = new GsonBuilder();
            // Only fields marked with @Expose are read. saveStorage uses the same setting, so both
            // sides agree.
            Gson gson = gsonb.excludeFieldsWithoutExposeAnnotation().create();

            JsonParser parser = new JsonParser();

            JsonElement element = parser.parse(jsonString);
            // The stored value must be a JSON object. getAsJsonObject throws IllegalStateException
            // otherwise.
            JsonObject obj = element.getAsJsonObject(); //since you know it's a JsonObject

            DeviceStorage deviceStorage = gson.fromJson(obj, DeviceStorage.class);
            // The serial comes from the key, not from the JSON, so getStorage treats this storage
            // as current.
            deviceStorage.setDaldevioSerial(systemId);

            return deviceStorage;
        } catch (AbstractMethodError ame) {
            Log.d(tag, "jsonstring is empty, return new deviceFavorites");

            DeviceStorage deviceStorage = new DeviceStorage();
            deviceStorage.setDaldevioSerial(systemId);

            return deviceStorage;
        }
    }

    /**
     * Saves the deviceStorage to SharedPreferences.
     * @param systemId The serialnumber of the hw device, used as json storage key
     * @param storage  The deviceStorage object that is stored as json
     */
    public void saveStorage(String systemId, DeviceStorage storage) {

        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String jsonString = gson.toJson(storage);
        Log.d(tag, "Saving storedDevices:");
        Log.d(tag, jsonString);
        
        SharedPreferences prefs = application.getSharedPreferences("nl.daldevio.android.favorites",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = prefs.edit();
        // Replaces the whole list stored for this serial.
        editor.putString(systemId, jsonString);

        editor.commit();
    }

    /**
     * Adds storedDevice to devices in deviceStorage.
     * @param storedDevice The StoredDevice object.
     */
    public void add(StoredDevice storedDevice) {
        // Adds to the in-memory storage only. Nothing is persisted until saveStorage.
        storage.add(storedDevice);
    }

    /**
     * Update favorite value of storedDevice if it exists in the devicestorage.
     * @param storedDevice The StoredDevice object.
     */
    public boolean updateFavorite(StoredDevice storedDevice) {

        boolean updated = false;
        // getStorage() reloads first if the serial changed. Every entry equal to storedDevice gets
        // the flag, in memory only.
        List<StoredDevice> list = getStorage().getAll();

        for (int i = 0; i < list.size(); i++) {

            if (storedDevice.equals(list.get(i))) {

                list.get(i).setFavorite(storedDevice.isFavorite());
                updated = true;
            }
        }

        return updated;
    }

    /**
     * Clears the devicestorage locally.
     */
    public void clear() {
        storage.clearAll();
    }

    /**
     * Returns the storage of this DeviceDataSource.
     * @return The DeviceStorage object
     */
    public DeviceStorage getStorage() {

        // The serial is read on every call. A change replaces the in-memory storage, dropping
        // unsaved edits.
        if (!getCurrentSerial().equals(storage.getDaldevioSerial())) {
            Log.d(tag, "Switched DaldeVio from " + storage.getDaldevioSerial() + " to " + getCurrentSerial() +
                    ". Setting devicelist to LocalJSON file");

            storage = loadStorage(getCurrentSerial());
        }

        return storage;
    }

    private String getCurrentSerial() {
        long systemId;
        try {
            systemId = Long.parseLong(application.getHandshakeInformation().getSerial());
        } catch (Exception e) {
            // A missing or unparsable serial maps to "0", so all such cases share one stored list.
            // Parsing also normalises the text, so "0042" becomes "42".
            systemId = 0L;
        }

        return String.valueOf(systemId);
    }
}
