/*
 * Switches a Hue light on or off and sets its hue, saturation and brightness through a backend
 * action URL. Once the request succeeds, the same values are copied onto the local HueSwitch.
 */
package nl.daldevio.library.io.request.device.huebridge;

import android.util.Log;

import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class HueSwitchSetRequest extends DeviceActionRequest {

	private String TAG = "HueSwitchSetRequest";
	private HueSwitch device;
	private String status;
	private int hue, sat, bri;


	public HueSwitchSetRequest(ConnectionInfo connectionInfo, HueSwitch device, boolean status, int hue, int sat, int bri) {
		super(connectionInfo, device);
		this.device = device;
		this.status = toString(status);
		this.hue = hue;
		this.bri = bri;
		this.sat = sat;
	}

	@Override
	protected String getUrl() {
				
		// Example: device id 5, on, hue 100, sat 200 and bri 150 append "sw/5/on/100/200/150" to
		// the parent URL.
		return super.getUrl() + "sw" + "/" + device.getId() + "/" + status + "/" + hue + "/" + sat + "/" + bri;  
	}
	
	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// If the request or the response check throws, the setters below are skipped and the local
		// device keeps its old values.
		new DaldeVioResponse(executeRequest());

		Log.d(TAG, "Successfully done request");
		HueSwitch device = (HueSwitch) getDevice();
		device.setStatus(status);
		device.setHue(hue);
		device.setSat(sat);
		device.setBri(bri);
	}

	@Override
	protected String toString(boolean status) {
		if (status) return "on";
		else return "off";
	}

}
