package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

/**
 * Edit the name and favorite state of a sensor.
 */
public class SensorEditRequest extends DeviceEditRequest {

    /**
     * This class only narrows the device to a Sensor. Everything else is inherited from
     * DeviceEditRequest.
     */
    public SensorEditRequest(ConnectionInfo connectionInfo, Sensor sensor) {
        super(connectionInfo, sensor);
    }
}
