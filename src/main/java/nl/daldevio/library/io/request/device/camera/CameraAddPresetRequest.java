/*
 * Builds and sends the request that adds a named preset to a camera, then keeps the id the server
 * returns. The constructor fixes the camera id and the preset name, and getUrl appends both to the
 * inherited action URL. getPresetId stays null until execute has run.
 */
package nl.daldevio.library.io.request.device.camera;

import nl.daldevio.library.device.Camera;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.DeviceAddResponse;

public class CameraAddPresetRequest extends DeviceActionRequest {

	private int id;
	private String name;
	private Integer presetId = null;
	
	public CameraAddPresetRequest(ConnectionInfo connection, Camera device, String name) {
		super(connection, device);
		this.id = device.getId();
		// Spaces become plus signs so the name fits in one URL path segment, so "Front door" is
		// sent as Front+door; other characters pass through unchanged.
		this.name = name.replace(" ", "+");
	}

	@Override
	protected String getUrl() {
		return super.getUrl() + "cam/" + id + "/addpreset/" + name;
	}
	
	@Override
	public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		DeviceAddResponse response = new DeviceAddResponse(executeRequest());
		// The id read from the response's device id field is kept as the new preset's id.
		presetId = response.getDeviceId();
	}
	
	public Integer getPresetId() {
		return presetId;
	}

}
