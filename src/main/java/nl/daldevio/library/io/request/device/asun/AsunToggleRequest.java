/*
 * Moves one device up or down by its id. getUrl builds "<base><type code>/<device id>/up" or
 * ".../down", and execute sends the request and then stores the requested state on the device.
 */
package nl.daldevio.library.io.request.device.asun;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class AsunToggleRequest extends DeviceActionRequest {

    /**
     * Any value other than Up is sent as "down".
     */
    private AsunSwitch.State state;

    /**
     * The parameter type is AsunSwitch, so the cast in execute holds for any device passed here.
     */
    public AsunToggleRequest(ConnectionInfo connectionInfo, AsunSwitch device, AsunSwitch.State state) {
        super(connectionInfo, device);
        this.state = state;
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/" + (state == AsunSwitch.State.Up ?
                "up" : "down");
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {

        // The state is set only after the request returns without throwing, so on failure the
        // device keeps its old state.
        DaldeVioResponse response = new DaldeVioResponse(executeRequest());
        ((AsunSwitch) getDevice()).setState(state);


    }
}
