/*
 * Builds SceneSwitch objects from a JSON array of scene members. Each element's device type comes
 * from its "type" string. When "type" is absent it comes from the "dimmer" or "somfy" yes-flags,
 * and it defaults to Switch otherwise. The type then decides how onstatus and offstatus are read:
 * as integers with optional colours, as doubles, or as raw strings. Any JSON error aborts the
 * whole list with InvalidResponseException.
 */
package nl.daldevio.library.io.response;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SceneSwitchListResponse extends DaldeVioListResponse {
	private final static String TAG = SceneSwitchListResponse.class.getSimpleName();
	private List<SceneSwitch> switches = new ArrayList<SceneSwitch>();
	
	public SceneSwitchListResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		try {
			for(int i=0; i<this.response.length(); i++) {
				JSONObject obj = this.response.getJSONObject(i);
				
				// Switch is the fallback both when no type information exists and when "type"
				// holds an unlisted string such as "xyz".
				DeviceType type = DeviceType.Switch;
				
				if(obj.has("type")) {
					String typeString = obj.getString("type");
					if(typeString.equals("somfy")) {
						type = DeviceType.Somfy;
					}
					else if(typeString.equals("dimmer")) {
						type = DeviceType.Dimmer;
					}
					else if(typeString.equals("asun")) {
						type = DeviceType.AsunSwitch;
					}
					else if(typeString.equals("hue")) {
						type = DeviceType.HueSwitch;
					}
					else if(typeString.equals("radiator")) {
						type = DeviceType.RadiatorValve;
					}
					else if(typeString.equals("loxx")) {
						type = DeviceType.Loxx;
					}
					else if(typeString.equals("brel")) {
						type = DeviceType.Brel;
					}
					else if(typeString.equals("led2ch")) {
						type = DeviceType.Smart2chLedLight;
					}
					else if(typeString.equals("led5ch")) {
						type = DeviceType.Smart5chLedLight;
					}
					else if(typeString.equals("prodimmer")) {
						type = DeviceType.DimmerSocket;
					}
				}
				else if(obj.optString("dimmer", "").equals("yes")) {
					type = DeviceType.Dimmer;
				}
				else if(obj.optString("somfy", "").equals("yes")) {
					type = DeviceType.Somfy;
				}
				
				
				// Colour-capable types take integer statuses plus optional oncolor and offcolor
				// objects. Each of those must contain integer hue, sat and bri, or the whole parse
				// fails.
				if(type == DeviceType.HueSwitch || type == DeviceType.Smart2chLedLight || type == DeviceType.Smart5chLedLight || type == DeviceType.DimmerSocket) {
					SceneSwitch sw = new SceneSwitch(parseInteger(obj, "id"), obj.getString("name"), parseInteger(obj, "onstatus"), parseInteger(obj, "offstatus"), type);

					if(obj.has("oncolor")) {
						JSONObject colorObj = obj.getJSONObject("oncolor");
						
						sw.setOnHue(colorObj.getInt("hue"));
						sw.setOnSat(colorObj.getInt("sat"));
						sw.setOnBri(colorObj.getInt("bri"));

						Log.d(TAG, "oncolor found "+colorObj.toString());
					}
					
					if(obj.has("offcolor")) {
						JSONObject colorObj = obj.getJSONObject("offcolor");
						sw.setOffHue(colorObj.getInt("hue"));
						sw.setOffSat(colorObj.getInt("sat"));
						sw.setOffBri(colorObj.getInt("bri"));

						Log.d(TAG, "offcolor found "+colorObj.toString());
					}
					
					switches.add(sw);
				}
				else if(type == DeviceType.RadiatorValve) {
					// Radiator statuses are read as doubles, so fractional values are kept.
					switches.add(new SceneSwitch(parseInteger(obj, "id"), obj.getString("name"), parseDouble(obj, "onstatus"), parseDouble(obj, "offstatus"), type));
				}
				else if(type == DeviceType.Loxx) {
					// Loxx statuses stay as the raw strings from the response, with no numeric
					// conversion.
					switches.add(new SceneSwitch(parseInteger(obj, "id"), obj.getString("name"), obj.getString("onstatus"), obj.getString("offstatus"), type));
				}
				else {
					// All remaining types, including the Switch fallback, use integer statuses.
					switches.add(new SceneSwitch(parseInteger(obj, "id"), obj.getString("name"), parseInteger(obj, "onstatus"), parseInteger(obj, "offstatus"), type));
				}
			}
		}
		catch(JSONException e) {
			throw new InvalidResponseException(e);
		}
	}
	
	public List<SceneSwitch> getSwitches() {
		return switches;
	}
}
