/*
 * Sends an up or down command with a code to one device, respecting the device's switch mode.
 * getUrl builds the path from the device type code, "/send/", the code and a direction word.
 * execute sends the request and then records the requested state on the device as a status string.
 */
package nl.daldevio.library.io.request.device.asun;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class AsunSendRequest extends DeviceActionRequest {

    AsunSwitch.State state;
    String code;
    /**
     * Holds the same object as the parent's device, already cast so that getUrl can read the
     * switch mode. The constructor throws ClassCastException for any device that is not an
     * AsunSwitch.
     */
    AsunSwitch device;

    public AsunSendRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, String code, AsunSwitch.State state) {
        super(connectionInfo, device);
        this.state = state;
        this.code = code;
        this.device = (AsunSwitch) device;
    }

    @Override
    protected String getUrl() {
        // In normal mode Up maps to "up" and any other state maps to "down".
        String url = super.getUrl() + getDevice().getDeviceType().getURLCode() + "/send/" + code + "/" + (state == AsunSwitch.State.Up ?
                "up" : "down");
        // In Inverted mode the URL is rebuilt with the words swapped, so State.Up sends
        // ".../send/<code>/down".
        if (device.getSwitchMode().equals(AsunSwitch.SwitchMode.Inverted))
            url = super.getUrl() + getDevice().getDeviceType().getURLCode() + "/send/" + code + "/" + (state == AsunSwitch.State.Up ? "down" : "up");
        return url;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {

        // Status is updated only after executeRequest returns, so an exception leaves the device's
        // status unchanged.
        DaldeVioResponse response = new DaldeVioResponse(executeRequest());
        ((AsunSwitch) getDevice()).setStatus((state == AsunSwitch.State.Up) ? "up" : "down");


    }
}
