/*
 * Extends the device edit URL with the switch type value, and adds the switch mode value as well
 * when the switch is an AsunSwitch.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class SwitchEditRequest extends DeviceEditRequest {

    private Switch device;

    public SwitchEditRequest(ConnectionInfo connectionInfo, Switch swtch) {
        super(connectionInfo, swtch);
        this.device = swtch;
    }

    @Override
    protected String getUrl() {
        // The instanceof test guards the cast. A plain Switch with type value v gets only /v
        // appended.
        if(device instanceof AsunSwitch) {
            return super.getUrl() + "/" + device.getSwitchType().getValue() + "/" + ((AsunSwitch)device).getSwitchMode().getValue();
        }
        else {
            return super.getUrl()  + "/" + device.getSwitchType().getValue();
        }
    }
}
