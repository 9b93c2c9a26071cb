/*
 * Removes a UV meter by passing it unchanged to the generic device remove request.
 */
package nl.daldevio.library.io.request.device.uv;

import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class UvMeterRemoveRequest extends DeviceRemoveRequest {
	public UvMeterRemoveRequest(ConnectionInfo connection, UvMeter meter) {
		super(connection, meter);
	}
}
