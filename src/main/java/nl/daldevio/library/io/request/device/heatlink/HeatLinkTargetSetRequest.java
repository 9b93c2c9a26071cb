/*
 * Sets a HeatLink's target temperature for a number of minutes. The URL carries the id, the target
 * and the minutes. execute copies the target and minutes onto the device only after the request
 * and response have been handled without throwing.
 */
package nl.daldevio.library.io.request.device.heatlink;

import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class HeatLinkTargetSetRequest extends DeviceActionRequest {

    private HeatLink device;
    private double target;
    private int minutes;

    public HeatLinkTargetSetRequest(ConnectionInfo connectionInfo, HeatLink device, double target, int minutes) {
        super(connectionInfo, device);
        this.device = device;
        this.target = target;
        this.minutes = minutes;
    }

    @Override
    protected String getUrl() {
        // For example, id 2, target 21.5 and 60 minutes append hl/2/settarget/21.5/60 to the
        // parent's URL.
        return super.getUrl() + "hl/" + device.getId() + "/settarget/" + target + "/" + minutes;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The response object is not kept; if this line throws, the device fields below stay
        // unchanged.
        new DaldeVioResponse(executeRequest());

        device.setTargetTemperature(target);
        // Zero minutes is stored on the device as null, while 30 minutes is stored as 30.
        device.setTargetTemperatureMinutes(minutes == 0 ? null : minutes);
    }

    public int getMinutes() {
        return minutes;
    }

    public double getTarget() {
        return target;
    }
}
