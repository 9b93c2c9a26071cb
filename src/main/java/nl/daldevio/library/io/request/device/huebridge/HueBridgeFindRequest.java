package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.io.request.external.generic.ExternalRequest;
import nl.daldevio.library.io.response.huebridge.FindHueBridgeResponse;

import org.json.JSONException;

/**
 * Asks the Hue discovery service for the Hue bridges in the local network.
 */
public class HueBridgeFindRequest extends ExternalRequest{

	@Override
	public String getUrl() {
		return "http://discovery.huebridge.example/";
	}

	/**
	 * Returns null when the answer cannot be parsed as JSON, so callers must check for null.
	 */
	public FindHueBridgeResponse execute() {
		try {
			return new FindHueBridgeResponse(executeHttpRequest());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
