/*
 * Posts the same user-registration request to a Hue bridge's /api endpoint, but the body carries
 * only a devicetype field that joins the device type and the generated username. execute() parses
 * the reply into a HueBridgeAddUserResponse and returns null if the request or the JSON parsing
 * throws.
 */
package nl.daldevio.library.io.request.device.huebridge;

import android.util.Log;

import nl.daldevio.library.io.exceptions.IOException;
import nl.daldevio.library.io.request.external.generic.ExternalPostRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeAddUserResponse;

import org.json.JSONException;

public class HueBridgeAddUserRequest2 extends ExternalPostRequest {
	
	private String ip = null;
	private String TAG = "HueBridgeAddUserRequest";

	public HueBridgeAddUserRequest2(String ip, String devicetype, String generatedUsername) {
		this.ip = ip;
		// Example: devicetype "app" and username "phone" give {"devicetype": "app#phone"}, with no
		// separate username field.
		String message = "{\"devicetype\": \"" + devicetype + "#" + generatedUsername + "\"}";
		Log.d("HueBridgeAdd", "Sending the following post" + message);
		setPostMessage(message);
	}

	@Override
	public String getUrl() {
		return "http://" + ip + "/api";
	}
	
	public HueBridgeAddUserResponse execute() {
		try {
			String response= executeHttpRequest();
			// The response carries the bridge username, so its content is not logged
			Log.d(TAG, "response received");
			return new HueBridgeAddUserResponse(response);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
