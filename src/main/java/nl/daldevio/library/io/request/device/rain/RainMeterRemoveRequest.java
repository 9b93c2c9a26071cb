/*
 * Removes a rain meter with the generic device-remove request. The constructor only restricts the
 * device to a RainMeter.
 */
package nl.daldevio.library.io.request.device.rain;

import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class RainMeterRemoveRequest extends DeviceRemoveRequest {

    public RainMeterRemoveRequest(ConnectionInfo connectionInfo, RainMeter device) {
        super(connectionInfo, device);
    }
}
