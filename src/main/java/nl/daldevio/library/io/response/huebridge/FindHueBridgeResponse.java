/*
 * Reads a bridge discovery reply, a JSON array of bridges, and keeps the internal IP address of
 * the first entry only.
 */
package nl.daldevio.library.io.response.huebridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FindHueBridgeResponse
{

	private String id = null;
	private String internalipaddress = null;
	private String macaddress = null;
	
		public FindHueBridgeResponse( String response ) throws JSONException
	{
		
		JSONArray array = new JSONArray(response);
		// An empty array makes getJSONObject(0) throw JSONException, which reaches the caller.
		JSONObject firstObject = array.getJSONObject(0);
		internalipaddress = firstObject.getString("internalipaddress");

	}

	public String getInternalipaddress() {
		return internalipaddress;
	}
}
