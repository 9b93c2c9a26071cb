/*
 * Turns a device on or off by its id rather than by a code. After an accepted reply, it stores the
 * matching "on" or "off" status on the local Switch.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SwitchToggleRequest extends DeviceActionRequest {

    private boolean powerOn;

    public SwitchToggleRequest(ConnectionInfo connectionInfo, Switch swtch, boolean powerOn) {
        super(connectionInfo, swtch);
        this.powerOn = powerOn;
    }

    @Override
    protected String getUrl() {
        // For id 7 with powerOn true, this appends <URL code>/7/on to the base URL.
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/" + (powerOn ? "on" : "off");
    }

    public boolean getPowerOn() {
        return powerOn;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // If the response constructor throws, the local status is left unchanged.
        new DaldeVioResponse(executeRequest());
        ((Switch)getDevice()).setStatus(powerOn ? "on" : "off");
    }
}
