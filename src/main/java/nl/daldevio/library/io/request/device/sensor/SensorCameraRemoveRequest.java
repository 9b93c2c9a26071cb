/*
 * Unlinks a sensor's camera with a request that needs nothing beyond the sensor itself.
 */
package nl.daldevio.library.io.request.device.sensor;

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

/**
 * Unlink the camera from a sensor.
 */
public class SensorCameraRemoveRequest extends DeviceActionRequest {

    public SensorCameraRemoveRequest(ConnectionInfo connectionInfo, Sensor sensor) {
        super(connectionInfo, sensor);
    }

    @Override
    protected String getUrl() {
        // e.g. for sensor 12 the path ends in the type's URL code + "/12/removecamera".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/removecamera";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The reply is parsed into a DaldeVioResponse and dropped; the local Sensor object is not
        // changed.
        new DaldeVioResponse(executeRequest());
    }
}
