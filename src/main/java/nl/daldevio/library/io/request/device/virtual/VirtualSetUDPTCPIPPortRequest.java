package nl.daldevio.library.io.request.device.virtual;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Sets a raw socket action on a virtual switch.
 */
public class VirtualSetUDPTCPIPPortRequest extends DeviceActionRequest {
	private String hostname;
	private int port;
	private boolean isOn;
	private VirtualProtocol type;

	public VirtualSetUDPTCPIPPortRequest(ConnectionInfo connection, DaldeVioDevice device, boolean isOn, VirtualProtocol type, String hostname, int port) {
		super(connection, device);
		this.hostname = hostname;
		this.port = port;
		this.isOn = isOn;
		this.type = type;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/setaction/" +
				(isOn ? "on" : "off") +
				"/" +
				(type == VirtualProtocol.UDP ? "udp" : "tcp") +
				"/" +
				hostname +
				"/" +
				port;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
	}
}
