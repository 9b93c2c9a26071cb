/*
 * Switches a whole scene on or off and, once the reply has been parsed, records the new power
 * state on the local Scene object.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneToggleRequest extends DeviceActionRequest {

    private boolean powerOn;

    public SceneToggleRequest(ConnectionInfo connectionInfo, Scene scene, boolean powerOn) {
        super(connectionInfo, scene);
        this.powerOn = powerOn;
    }

    @Override
    protected String getUrl() {
        // The path is the device type's URL code, the scene id and "on" or "off"; e.g. scene 4
        // with powerOn true ends in the code + "/4/on".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/" + (powerOn ? "on" : "off");
    }

    public boolean getPowerOn() {
        return powerOn;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The Scene's power state is only updated after this step, so if building the response
        // throws, the Scene keeps its old state; the cast holds because the constructor takes a
        // Scene.
        new DaldeVioResponse(executeRequest());
        ((Scene) getDevice()).setPoweredOn(powerOn);
    }
}
