/*
 * Checks a generic Hue bridge reply for an error in the first element of an array body, recording
 * its type as errorcode and setting STATUS_FAILED. Anything else leaves both fields at -1, which
 * equals STATUS_OK.
 */
package nl.daldevio.library.io.response.huebridge;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HueBridgeResponse
{
    //Error codes
    public static final int ERR_UNKNOWN = -100;
    public static final int ERR_LINK_BUTTON_NOT_PRESSED = 101;

    //Status codes
    public static final int STATUS_OK = -1;
    public static final int STATUS_FAILED = 0;

	private final String TAG = "HueBridgeResponse";
	private int errorcode = -1;
	private int status = -1;

	public HueBridgeResponse(String response) throws JSONException {
		Log.v(TAG, "IN: " + response);
		JSONObject json;
		JSONArray array;
		JSONObject error;

		// Null is rejected before the try, so it throws instead of becoming ERR_UNKNOWN.
		if (response == null) {
			throw new JSONException("no data");
		}

		try {
			if (response.startsWith("[")) {
				array = new JSONArray(response);

				json = array.getJSONObject(0);
				if (json.has("error")) {
					error = json.getJSONObject("error");
					errorcode = error.getInt("type");
					status=STATUS_FAILED;
				}
			}
		} catch (JSONException e) {
			// An empty array, or an "error" entry without an integer "type", lands here.
			e.printStackTrace();
			errorcode = ERR_UNKNOWN;
			status=STATUS_FAILED;
		}
	}

	public int getErrorcode() {
		return errorcode;
	}

	public int getStatus() {
		return status;
	}

}
