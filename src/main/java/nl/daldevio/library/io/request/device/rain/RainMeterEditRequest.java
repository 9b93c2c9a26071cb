/*
 * Edits a rain meter through the generic device-edit request, appending the meter's code to the
 * edit URL when the meter has one.
 */
package nl.daldevio.library.io.request.device.rain;

import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class RainMeterEditRequest extends DeviceEditRequest {

    /**
     * Typed reference kept so getUrl can read the code. The code is read on each getUrl call, so a
     * code changed after construction is the one that gets sent.
     */
    private RainMeter device;

    public RainMeterEditRequest(ConnectionInfo connectionInfo, RainMeter device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl()
    {
        if (device.getCode() !=  null)
        {
            return super.getUrl() + "/" + device.getCode();
        } else
        {
            return super.getUrl();
        }
    }
}
