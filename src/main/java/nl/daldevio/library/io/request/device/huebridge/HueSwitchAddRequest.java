/*
 * Adds a Hue light to the backend through a URL that encodes the bridge, light id, name, colour
 * values and on/off status, then builds the matching local device. createDevice() picks a
 * HueDimmer when hue and sat are both -1, and otherwise a HueSwitch that also gets the colour
 * values.
 */
package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueDimmer;
import nl.daldevio.library.hue.HueLight;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class HueSwitchAddRequest extends DeviceAddRequest {
	
	private int id, hueID, hue, sat, bri;
	private String status;
	
	public HueSwitchAddRequest(ConnectionInfo connectionInfo, int bridgeID, int id, String name, int hue, int sat, int bri, boolean status) {
		// Maps true to "on" and false to "off" before delegating.
		this(connectionInfo, bridgeID, id, name, hue, sat, bri, toString(status));
	}
	
	public HueSwitchAddRequest(ConnectionInfo connectionInfo, int bridgeID, int id, String name, int hue, int sat, int bri, String status) {
		super(connectionInfo, name, DeviceType.HueSwitch);
		this.hueID = bridgeID;
		this.id = id;
		this.hue = hue;
		this.sat = sat;
		this.bri = bri;
		this.status = status;
	}
	
	@Override
	protected String getUrl() {
		// Example: bridge 3, light 7, name Desk, hue 100, sat 200, bri 150 and status on append
		// "hue/3/add/7/Desk/100/200/150/on" to the base URL.
		return super.getBaseUrl() + "hue/" + hueID + "/add/" + id + "/" + getEscapedName() + "/" + hue + "/" + sat + "/" + bri + "/" + status;
	}

	@Override
	public DaldeVioDevice createDevice() {
		if (id == -1) throw new RuntimeException("A call to execute() should be made before calling createDevice()");

		HueLight light = null;
		// When both hue and sat are -1, the light has no colour, so it becomes a HueDimmer and
		// never receives hue, sat or bri.
		if (hue == -1 && sat == -1) {
			light = new HueDimmer();
		} else {
			light = new HueSwitch();
		}
		
		light.setId(getId());
		light.setName(getName());
		light.setHueID(hueID);
		light.setLightID(id);
		light.setStatus(status);
		
		
		if (light instanceof HueDimmer) {
			return light;
		}else{
			
			HueSwitch h = (HueSwitch) light;
			h.setHue(hue);
			h.setSat(sat);
			h.setBri(bri);
			return h;
			}
	}

	private static String toString(boolean status) {
		if (status)	return "on";
		else return "off"; 
	}
}
