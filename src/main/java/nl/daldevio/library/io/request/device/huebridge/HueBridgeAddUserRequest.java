/*
 * Registers a user on a Hue bridge by posting a JSON body with a device type and a
 * caller-generated username to the bridge's local /api endpoint. The constructor fixes the body
 * once, and execute() sends it and parses the reply into a HueBridgeResponse, returning null if
 * the request or the JSON parsing throws.
 */
package nl.daldevio.library.io.request.device.huebridge;

import android.util.Log;

import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.external.generic.ExternalPostRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeResponse;

import org.json.JSONException;

public class HueBridgeAddUserRequest extends ExternalPostRequest {
	
	private String ip = null;
	private String TAG = "HueBridgeAddUserRequest";

	public HueBridgeAddUserRequest(String ip, String devicetype, String generatedUsername) {
		this.ip = ip;
		// Both values are inserted verbatim, so neither may contain a double quote or backslash if
		// the body is to stay valid JSON.
		setPostMessage("{\"devicetype\": \"" + devicetype + "\", \"username\": \"" + generatedUsername + "\"}");
	}

	@Override
	public String getUrl() {
		return "http://" + ip + "/api";
	}
	
	public HueBridgeResponse execute() {
		try {
			String response= executeHttpRequest();
			// The response carries the bridge username, so its content is not logged
			Log.d(TAG, "response received");
			return new HueBridgeResponse(response);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
