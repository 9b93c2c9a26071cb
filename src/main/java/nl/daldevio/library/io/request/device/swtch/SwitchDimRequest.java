/*
 * Sets a dimmer's level by id through a fixed sw/dim path, then mirrors the result on the local
 * Dimmer. Once the reply has been accepted, it updates both the dimmer's level and its on/off
 * status.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SwitchDimRequest extends DeviceActionRequest {

    /**
     * This field is kept as a Dimmer so that getUrl and execute need no cast.
     */
    private Dimmer device;

    private int dimlevel;

    public SwitchDimRequest(ConnectionInfo connectionInfo, Dimmer dimmer, int dimlevel) {
        super(connectionInfo, dimmer);
        this.device = dimmer;
        this.dimlevel = dimlevel;
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "sw/dim/" + device.getId() + "/" + dimlevel;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        new DaldeVioResponse(executeRequest());
        device.setDimLevel(dimlevel);
        // Level 0 gives "off", and any other level, such as 30, gives "on".
        device.setStatus(dimlevel == 0 ? "off" : "on");
    }

}
