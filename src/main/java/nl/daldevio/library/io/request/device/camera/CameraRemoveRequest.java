/*
 * Removes a camera with the generic device removal request unchanged; the subclass only passes the
 * connection and device through.
 */
package nl.daldevio.library.io.request.device.camera;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class CameraRemoveRequest extends DeviceRemoveRequest {

	public CameraRemoveRequest(ConnectionInfo connection, DaldeVioDevice device) {
		super(connection, device);
	}
	
}
