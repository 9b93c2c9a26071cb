/*
 * Removal request for a wind meter; it passes the connection and device straight to the generic
 * removal request and adds no URL parts.
 */
package nl.daldevio.library.io.request.device.wind;

import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class WindMeterRemoveRequest extends DeviceRemoveRequest {

	public WindMeterRemoveRequest(ConnectionInfo connectionInfo, WindMeter windMeter) {
		super(connectionInfo, windMeter);
	}

}
