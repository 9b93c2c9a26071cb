package nl.daldevio.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import nl.daldevio.android.config.TimeZoneItem;

/**
 * Contains a list of all timezones and their offsets
 *
 */
public final class TimeZoneDatabase {
	/**
	 * Created lazily on the first getInstance call; later calls return the same object.
	 */
	private static TimeZoneDatabase instance;
	private String tag = "TimeZoneDatabase";
	private String json;
	private final List<TimeZoneItem> offsets = new ArrayList<TimeZoneItem>();
	
	/**
	 * Constructor. Load the offsets from the internal resources and write the items to a collection.
	 */
	private TimeZoneDatabase(){
		// load json from resources
		json = loadJson();
		
		// get offsets from json
		try {
			JSONArray offsetItems = new JSONArray(json);
		
			for(int i = 0; i < offsetItems.length(); i++){
				JSONObject offsetItem = offsetItems.getJSONObject(i);
				
				// The JSON "value" becomes the item's first argument and "key" the second.
				String key = offsetItem.getString("value");
				String value = offsetItem.getString("key");
				
				offsets.add(new TimeZoneItem(key, value));
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns an instance of the database object. Creates one if needed.
	 * @return The shared instance
	 */
	public final static TimeZoneDatabase getInstance(){
		if(instance != null) return instance;
		
		instance = new TimeZoneDatabase();
		
		return instance;
	}
	
	/**
	 * Loads the JSON from the file and returns it as a string
	 * @return The JSON file contents
	 */
	private final String loadJson(){
		try {
			// The file is read as a class loader resource by its res/raw path.
			InputStream stream = this.getClass().getClassLoader().getResourceAsStream("res/raw/tz_offsets.json");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = stream.read(buffer)) != -1)
				out.write(buffer, 0, n);
			
			stream.close();
			// The bytes are decoded only after all are read, so a UTF-8 character split across
			// 4096-byte reads still decodes correctly.
			return new String(out.toByteArray(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Retrieves a collection of TimeZoneItems
	 * @return The loaded time zone items
	 */
	public final List<TimeZoneItem> getOffsets(){
		// This returns the shared internal list, so changes by a caller are seen by every user of
		// the instance.
		return this.offsets;
	}
}
