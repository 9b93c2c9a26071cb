/*
 * Removes one switch from a scene: the scene is the request's device, while the switch only
 * supplies its id and Somfy flag to the URL. execute sends the request and builds a
 * DaldeVioResponse from the reply without keeping it.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneSwitchRemoveRequest extends DeviceActionRequest {

    /**
     * Must not be null, since getUrl reads it without a check.
     */
    private SceneSwitch sceneSwitch;

    public SceneSwitchRemoveRequest(ConnectionInfo connectionInfo, Scene scene, SceneSwitch sceneSwitch) {
        super(connectionInfo, scene);
        this.sceneSwitch = sceneSwitch;
    }

    /**
     * Somfy switches use "removesf" instead of "remove"; e.g. scene 3 with Somfy switch 8 gives
     * the parent's URL + "gp/3/removesf/8".
     */
    @Override
    protected String getUrl() {
        // gp/gp_id/remove/ID (somfy: gp/gp_id/removesf/ID)
        return super.getUrl() + "gp/" + getDevice().getId() + "/" + (sceneSwitch.isSomfy() ? "removesf" : "remove") + "/" + sceneSwitch.getId();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }
}
