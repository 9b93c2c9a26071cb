/*
 * Fetches the switches of one scene: getUrl builds the path from the scene's id, execute sends the
 * request and parses the reply into a SceneSwitchListResponse, and getSwitches hands out the
 * parsed list afterwards.
 */
package nl.daldevio.library.io.request.device.scene;

import java.util.List;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.SceneSwitchListResponse;

public class SceneSwitchListRequest extends DeviceActionRequest {

    /**
     * Null until execute succeeds; if sending or parsing throws, the assignment is skipped and the
     * field keeps its earlier value.
     */
    private List<SceneSwitch> switches;

    public SceneSwitchListRequest(ConnectionInfo connectionInfo, Scene scene) {
        super(connectionInfo, scene);
    }

    /**
     * The path after the parent's URL is "gp/get/", the scene id and "/switches"; e.g. scene 3
     * gives "gp/get/3/switches".
     */
    @Override
    protected String getUrl() {
        // gp/get/gp_id/switches
        return super.getUrl() + "gp/get/" + getDevice().getId() + "/switches";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        this.switches = new SceneSwitchListResponse(executeRequest()).getSwitches();
    }

    public List<SceneSwitch> getSwitches() {
        return switches;
    }
}
