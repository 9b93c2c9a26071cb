/*
 * Abstract base that builds "sw/<id>/setaction/<on|off>" after the parent URL for a virtual switch
 * action.
 */
package nl.daldevio.library.io.request.device.virtual;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public abstract class VirtualSetActionUrlRequest extends DeviceActionRequest {

	private boolean isOn;

	public VirtualSetActionUrlRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, boolean isOn) {
		super(connectionInfo, device);
		this.isOn = isOn;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() +
				"sw/" +
				getDevice().getId() +
				"/setaction/" +
				(isOn ? "on" : "off");
	}

	/**
	 * The field is private, so this getter is how subclasses read the state.
	 */
	public boolean isOn() {
		return isOn;
	}
}
