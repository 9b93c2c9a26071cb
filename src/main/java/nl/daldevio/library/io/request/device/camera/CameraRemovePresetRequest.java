/*
 * Deletes one preset from a camera by sending the camera id and preset id in the path of a device
 * action request. execute sends the call without reading the response, and getPresetId returns the
 * id given at construction.
 */
package nl.daldevio.library.io.request.device.camera;

import nl.daldevio.library.device.Camera;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public class CameraRemovePresetRequest extends DeviceActionRequest {

	private int id;
	private int presetid;
	
	public CameraRemovePresetRequest(ConnectionInfo connection, Camera device, int presetid) {
		super(connection, device);
		this.id = device.getId();
		this.presetid = presetid;
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "cam/" + id + "/removepreset/" + presetid;
	}
	
	@Override
	public void execute() {
		executeRequest();
	}
	
	public int getPresetId() {
		return presetid;
	}
}
