/*
 * Narrows CodeListRequest to sensors; fetching and returning the codes is inherited.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeListRequest;

/**
 * Retrieve the list of codes of a sensor.
 */
public class SensorCodeListRequest extends CodeListRequest {

    public SensorCodeListRequest(ConnectionInfo connectionInfo, Sensor sensor) {
        super(connectionInfo, sensor);
    }
}
