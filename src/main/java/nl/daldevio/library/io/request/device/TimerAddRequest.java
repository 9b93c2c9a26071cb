/*
 * Builds the request that creates a timer for one device and then writes the returned id back into
 * the given SwitchTimer. getUrl puts the device type code, device id, timer action and a trigger
 * segment into the path. execute sends that URL through executeRequest and reads the reply as an
 * IdResponse.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.IdResponse;

public class TimerAddRequest extends DeviceActionRequest {

    private SwitchTimer timer;

    public TimerAddRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, SwitchTimer timer) {
        super(connectionInfo, device);
        this.timer = timer;
    }

    public SwitchTimer getTimer() {
        return timer;
    }

    @Override
    protected String getUrl() {
        // If the trigger matches none of the three cases, this stays empty and the URL ends with a
        // bare slash after the action.
        String trigger = "";
        switch (timer.getTrigger()) {
            case Sunset:
                // Sun triggers carry an offset, giving "sunset/<offset>/<days>", while OnTime
                // below carries a clock time instead.
                trigger = "sunset/" + timer.getOffsetString() + "/" + timer.getDaysString();
                break;
            case Sunrise:
                trigger = "sunrise/" + timer.getOffsetString() + "/" + timer.getDaysString();
                break;
            case OnTime:
                trigger = "time/" + timer.getTime() + "/" + timer.getDaysString();
                break;
        }
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/at/" + getDevice().getId() + "/" + timer.getAction() + "/" + trigger;
    }

    protected String getBaseUrl() {
        return super.getUrl();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        IdResponse idResponse = new IdResponse(executeRequest());
        // The caller's timer object is changed in place, and only when execute returns without an
        // exception.
        timer.setId(idResponse.getId());
    }

}
