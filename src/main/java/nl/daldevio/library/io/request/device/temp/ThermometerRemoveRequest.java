/*
 * Removes a thermometer by passing the device unchanged to the generic remove request and adding
 * no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.temp;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class ThermometerRemoveRequest extends DeviceRemoveRequest {
	public ThermometerRemoveRequest(ConnectionInfo connection, DaldeVioDevice device) {
		super(connection, device);
	}
}
