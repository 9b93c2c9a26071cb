/*
 * Sends a plain request to a Hue bridge's /api/ address and wraps the raw reply in a
 * HueBridgeResponse. Subclasses extend the URL after its trailing slash.
 */
package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.io.request.external.generic.ExternalRequest;
import nl.daldevio.library.io.response.huebridge.HueBridgeResponse;

import org.json.JSONException;

public class HueBridgeApiRequest extends ExternalRequest{

	private String ip;

	
	public HueBridgeApiRequest(String ip) {
		this.ip = ip;
	}

	@Override
	public String getUrl() {
		return "http://" + ip + "/api/";
	}

	public String getIp() {
		return ip;
	}

	
	public HueBridgeResponse execute() {
		try {
			return new HueBridgeResponse(executeHttpRequest());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
