/*
 * Sends one piece of hex data for a virtual switch's on or off state. It appends
 * "sw/<id>/appdata/<on|off>/<hex>" to the parent URL. VirtualSetDataRequest uses it to send every
 * chunk after the first.
 */
package nl.daldevio.library.io.request.device.virtual;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class VirtualAppDataRequest extends DeviceActionRequest {

	private boolean isOn;
	private String hexData;

	public VirtualAppDataRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, boolean isOn, String hexData) {
		super(connectionInfo, device);
		this.isOn = isOn;
		this.hexData = hexData;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/appdata/" +
				(isOn ? "on" : "off") +
				"/" + hexData;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		// The response is built only for its checks and is then discarded; any exception from
		// sending or from building the response reaches the caller.
		new DaldeVioResponse(executeRequest());
	}
}
