/*
 * Device removal request limited to switches. It forwards the connection and the Switch to
 * DeviceRemoveRequest and inherits all behaviour.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class SwitchRemoveRequest extends DeviceRemoveRequest {

    public SwitchRemoveRequest(ConnectionInfo connectionInfo, Switch device) {
        super(connectionInfo, device);
    }

}
