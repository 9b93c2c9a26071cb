/*
 * Links a camera to a sensor. The camera id is kept for getCameraId and put at the end of the URL,
 * and execute sends the request without changing the local Sensor object.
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
 * Link a camera to a sensor: the camera takes a snapshot when the sensor fires.
 */
public class SensorCameraSetRequest extends DeviceActionRequest {

    private int cameraId;

    public SensorCameraSetRequest(ConnectionInfo connectionInfo, Sensor sensor, int cameraId) {
        super(connectionInfo, sensor);

        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    @Override
    protected String getUrl() {
        // The camera id goes into the path as is, with no check; e.g. sensor 12 with camera 3 ends
        // in the code + "/12/setcamera/3".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/setcamera/" + cameraId;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        new DaldeVioResponse(executeRequest());
    }
}
