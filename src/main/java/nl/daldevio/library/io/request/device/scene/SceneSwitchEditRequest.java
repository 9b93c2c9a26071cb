/*
 * Edits a scene switch with the same constructor arguments and inherited execute as the add
 * request, changing only the URL.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.io.ConnectionInfo;

public class SceneSwitchEditRequest extends SceneSwitchAddRequest {

    public SceneSwitchEditRequest(ConnectionInfo connectionInfo, Scene scene, SceneSwitch sceneSwitch) {
        super(connectionInfo, scene, sceneSwitch);
    }

    /**
     * Takes the add request's URL, drops the three characters that follow getBaseUrl() and puts
     * "edit" there, so that URL must start with getBaseUrl() then "add"; e.g. base + "addsf/7"
     * becomes base + "editsf/7".
     */
    @Override
    protected String getUrl() {
        // as the add request, with "edit" for "add": gp/gp_id/edit/ID/ON/OFF, gp/gp_id/edithue/..., gp/gp_id/editsf/...
        return getBaseUrl() + "edit" + super.getUrl().substring(getBaseUrl().length() + "add".length());
    }
}
