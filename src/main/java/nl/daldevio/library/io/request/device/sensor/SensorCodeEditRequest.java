/*
 * Narrows CodeEditRequest to sensors, passing the old and new code through unchanged; URL and
 * execution come from the parent.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeEditRequest;

/**
 * Change a code of a sensor.
 */
public class SensorCodeEditRequest extends CodeEditRequest {

    public SensorCodeEditRequest(ConnectionInfo connectionInfo, Sensor sensor, String oldCode, String newCode) {
        super(connectionInfo, sensor, oldCode, newCode);
    }
}
