/*
 * Sends a code to a scene as on or off through "<type code>/send/<code>/on" or ".../off" under the
 * device-action URL. Once the reply has been built into a response without an exception, execute
 * stores the power state on the local device. That step casts the device to Scene.
 */
package nl.daldevio.library.io.request.device.scene;

import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SceneSendRequest extends DeviceActionRequest {

    private boolean powerOn;
    private String code;

    public SceneSendRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String code, boolean powerOn) {
        super(connectionInfo, device);

        this.powerOn = powerOn;
        this.code = code;
    }

    @Override
    protected String getUrl() {
        // Example: code "12" with powerOn true gives "<type code>/send/12/on". The device id is
        // not part of this path.
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/send/" + code + "/" + (powerOn ? "on" : "off");
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The cast comes only after a successful reply, so a failed send leaves the local power
        // state unchanged. A device that is not a Scene still gets the request sent, then throws
        // ClassCastException here.
        new DaldeVioResponse(executeRequest());
        ((Scene) getDevice()).setPoweredOn(powerOn);
    }

    public boolean getPowerOn() {
        return powerOn;
    }

    public String getCode() {
        return code;
    }
}
