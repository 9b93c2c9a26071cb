/*
 * Reads one user's data from a Hue bridge by adding the username to the parent's /api/ URL and
 * parsing the reply as a HueBridgeUserDataResponse, or returning null on bad JSON.
 */
package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.io.response.huebridge.HueBridgeUserDataResponse;

import org.json.JSONException;

public class HueBridgeUserDataRequest extends HueBridgeApiRequest{
	
	private String username;

	public HueBridgeUserDataRequest(String ip, String username) {
		super(ip);
		this.username = username;	
	}

	@Override
	public String getUrl() {
		return super.getUrl() + username;
	}
	
	@Override
	public HueBridgeUserDataResponse execute() {
		try {
			return new HueBridgeUserDataResponse(executeHttpRequest());
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
}
