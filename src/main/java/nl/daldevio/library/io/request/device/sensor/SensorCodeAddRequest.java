/*
 * Narrows CodeAddRequest to sensors through its constructor type; all behavior is inherited.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeAddRequest;

/**
 * Add a code to a sensor.
 */
public class SensorCodeAddRequest extends CodeAddRequest {

    public SensorCodeAddRequest(ConnectionInfo connectionInfo, Sensor sensor, String code) {
        super(connectionInfo, sensor, code);
    }
}
