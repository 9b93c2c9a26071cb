/*
 * Extracts a numeric id from the reply's "response" object and logs it at debug level. Malformed
 * JSON, or a missing or non-numeric id, becomes InvalidResponseException.
 */
package nl.daldevio.library.io.request.weather;

import android.util.Log;

import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherSerialResponse {
    private final String TAG = "WeatherSerialResponse";

    private int id;

    public WeatherSerialResponse(String jsonData) throws InvalidResponseException {
        // Zero is the result when the reply has no "response" object.
        this.id = 0;

        try {
            JSONObject respobj = new JSONObject(jsonData);

            // optJSONObject returns null instead of throwing when the key is absent or is not an
            // object. In that case the id lookup is skipped.
            JSONObject response = respobj.optJSONObject("response");

            if (response != null)
            {
                id = response.getInt("id");
                Log.d(TAG, "Id: " + id);
            }


        } catch (JSONException e) {
            throw new InvalidResponseException(e);
        }
    }

    public int getId() {
        return this.id;
    }
}
