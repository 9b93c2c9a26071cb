/*
 * Renames a preset on a camera by sending the camera id, preset id and new name in the URL path of
 * an edit request. Spaces in the name become plus signs, and execute sends the call without
 * reading the response.
 */
package nl.daldevio.library.io.request.device.camera;

import nl.daldevio.library.device.Camera;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class CameraEditPresetRequest extends DeviceEditRequest {

	private int id;
	private int presetid;
	private String name;
	
	public CameraEditPresetRequest(ConnectionInfo connection, Camera device, int presetid, String name) {
		super(connection, device);
		this.id = device.getId();
		this.presetid = presetid;
		this.name = name.replace(" ", "+");
	}

	@Override
	protected String getUrl() {
		// Starts from the clean base URL rather than the inherited edit URL, so the path begins
		// directly at the camera route.
		return super.getCleanBaseUrl() + "cam/" + id + "/editpreset/" + presetid + "/" + name;
	}
	
	@Override
	public void execute() {
		executeRequest();
	}
	
}
