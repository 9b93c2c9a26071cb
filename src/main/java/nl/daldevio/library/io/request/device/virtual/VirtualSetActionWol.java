/*
 * Sets a virtual switch's on or off action to Wake-on-LAN for a given MAC address. The constructor
 * normalises the address, and getUrl builds "sw/<id>/setaction/<on|off>/wol/<mac>". The protocol
 * and on/off flag go to the delegate base.
 */
package nl.daldevio.library.io.request.device.virtual;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualDelegateRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class VirtualSetActionWol extends VirtualDelegateRequest {

	private String macAddress;

	public VirtualSetActionWol(ConnectionInfo connectionInfo, DaldeVioDevice device, boolean isOn, String macAddress) {
		super(connectionInfo, device, VirtualProtocol.WOL, isOn);

		// Colons and dashes are removed, so "AA:BB-CC" becomes "AABBCC" and the address stays one
		// path segment; a null address throws NullPointerException here.
		macAddress = macAddress.replaceAll(":", "");
		macAddress = macAddress.replaceAll("-", "");

		this.macAddress = macAddress;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/setaction/" +
				(isOn ? "on" : "off") +
				"/wol/" +
				macAddress;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		new DaldeVioResponse(executeRequest());
	}
}
