/*
 * Adds a sensor and, after execute, turns the result into a local Sensor object. The type and code
 * given here go into the URL, while name and id come from the parent add request.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * Add a new sensor (motion, contact, smoke, ...) to the DaldeVio.
 */
public class SensorAddRequest extends DeviceAddRequest {

    private Sensor.SensorType type;
    private String code;

    public SensorAddRequest(ConnectionInfo connectionInfo, Sensor.SensorType type, String name, String code) {
        super(connectionInfo, name, DeviceType.Sensor);
        this.type = type;
        this.code = code;
    }

    @Override
    protected String getUrl() {
        // The parent's URL is extended with the sensor type's URL code and then the code, each
        // after a slash.
        return super.getUrl() + "/" + type.getURLCode() + "/" + this.code;
    }

    @Override
    public DaldeVioDevice createDevice() {
        // An id of -1 means execute has not set one yet, so this enforces the order: execute
        // first, then createDevice.
        if (this.getId() == -1) {
            throw new RuntimeException("A call to execute() should be made before calling createDevice()");
        }

        Sensor sensor = new Sensor(type);
        sensor.setId(this.getId());
        sensor.setName(this.getName());
        return sensor;
    }
}
