/*
 * Narrows DeviceRemoveRequest to sensors; the removal itself is inherited.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

/**
 * Remove a sensor from the DaldeVio.
 */
public class SensorRemoveRequest extends DeviceRemoveRequest {

    public SensorRemoveRequest(ConnectionInfo connectionInfo, Sensor sensor) {
        super(connectionInfo, sensor);
    }
}
