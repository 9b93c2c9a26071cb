/*
 * Deletes a timer. getUrl appends the device type code, "/rt/" and the timer id to the base URL,
 * and execute sends it and wraps the reply in a DaldeVioResponse.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class TimerRemoveRequest extends DeviceActionRequest {

    private SwitchTimer timer;

    public TimerRemoveRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, SwitchTimer timer) {
        super(connectionInfo, device);
        this.timer = timer;
    }

    @Override
    protected String getUrl() {
        // The device id is not part of this path, so the timer's id alone picks the timer and must
        // already be set, for example by TimerAddRequest.execute.
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/rt/" + timer.getId();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        DaldeVioResponse response = new DaldeVioResponse(executeRequest());
    }

}
