/*
 * Builds the request that updates an existing timer, which is addressed by the timer's own id
 * rather than by the device. The path carries the action, the same trigger segment as the add
 * request, and an active flag. execute sends it and wraps the reply in a DaldeVioResponse without
 * reading a value from it.
 */
package nl.daldevio.library.io.request.device;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class TimerEditRequest extends DeviceActionRequest {

    private SwitchTimer timer;

    public TimerEditRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, SwitchTimer timer) {
        super(connectionInfo, device);
        this.timer = timer;
    }

    @Override
    protected String getUrl() {
        // An unmatched trigger leaves an empty segment between two slashes.
        String trigger = "";
        switch (timer.getTrigger()) {
            case Sunset:
                trigger = "sunset/" + timer.getOffsetString() + "/" + timer.getDaysString();
                break;
            case Sunrise:
                trigger = "sunrise/" + timer.getOffsetString() + "/" + timer.getDaysString();
                break;
            case OnTime:
                trigger = "time/" + timer.getTime() + "/" + timer.getDaysString();
                break;
        }
        // Unlike add and remove, "et/" follows the base URL directly with no device type code or
        // device id. The timer id therefore has to be set already, for example by
        // TimerAddRequest.execute, and active maps to "yes" or "no".
        return super.getUrl() + "et/" + timer.getId() + "/" + timer.getAction() + "/" + trigger + "/" + (timer.isActive() ? "yes" : "no");
    }

    protected String getBaseUrl() {
        return super.getUrl();
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        DaldeVioResponse response = new DaldeVioResponse(executeRequest());

    }

    public SwitchTimer getTimer() {
        return timer;
    }
}
