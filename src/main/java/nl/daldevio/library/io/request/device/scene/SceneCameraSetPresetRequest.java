/*
 * Sets a camera preset in a scene by calling "gp/<scene id>/setcamera/<camera id>/<preset id>"
 * under the device-action URL. execute builds a response from the reply, keeps nothing and changes
 * no local scene state.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneCameraSetPresetRequest extends DeviceActionRequest {

    private int cameraId, presetId;

    public SceneCameraSetPresetRequest(ConnectionInfo connectionInfo, Scene scene, int cameraId, int presetId) {
        super(connectionInfo, scene);

        this.cameraId = cameraId;
        this.presetId = presetId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public int getPresetId() {
        return presetId;
    }

    @Override
    protected String getUrl()
    {
        // Example: scene 3, camera 5 and preset 2 give "gp/3/setcamera/5/2".
        return super.getUrl() + "gp/" + getDevice().getId() + "/setcamera/" + cameraId + "/" + presetId;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The response is built and then dropped, so any exception raised while building it
        // reaches the caller.
        new DaldeVioResponse(executeRequest());
    }
}
