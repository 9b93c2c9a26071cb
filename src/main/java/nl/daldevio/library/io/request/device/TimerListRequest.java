/*
 * Fetches the timers of one device. getUrl builds "<base><type code>/get/<device id>/timers", and
 * execute parses the reply with SwitchTimerListResponse and keeps the list for getTimers.
 */
package nl.daldevio.library.io.request.device;

import java.util.List;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.SwitchTimerListResponse;

public class TimerListRequest extends DeviceActionRequest {

    /**
     * Null until execute completes, and a failing execute throws before the assignment, so this
     * keeps its earlier value.
     */
    private List<SwitchTimer> timers;

    public TimerListRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
        super(connectionInfo, device);
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/timers";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        SwitchTimerListResponse switchTimerListResponse = new SwitchTimerListResponse(executeRequest());
        timers = switchTimerListResponse.getTimers();
    }

    /**
     * Returns the list exactly as the response parser produced it, or null if execute has not yet
     * succeeded.
     */
    public List<SwitchTimer> getTimers() {
        return timers;
    }

}
