/*
 * Sets a camera on a scene without a preset. It uses the same "gp/<scene id>/setcamera/<camera
 * id>/" path as the preset request, with -1 in the preset slot.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneCameraSetRequest extends DeviceActionRequest {

    private int cameraId;

    public SceneCameraSetRequest(ConnectionInfo connectionInfo, Scene scene, int cameraId) {
        super(connectionInfo, scene);

        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    @Override
    protected String getUrl()
    {
        // Example: scene 3 and camera 5 give "gp/3/setcamera/5/-1".
        return super.getUrl() + "gp/" + getDevice().getId() + "/setcamera/" + cameraId + "/-1";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The reply is built into a response only so that any exception reaches the caller;
        // nothing is stored.
        new DaldeVioResponse(executeRequest());
    }
}
