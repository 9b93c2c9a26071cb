/*
 * Timer-list request limited to switches. It forwards the connection and the Switch to
 * TimerListRequest and adds no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerListRequest;

public class SwitchTimerListRequest extends TimerListRequest {

    public SwitchTimerListRequest(ConnectionInfo connectionInfo, Switch swtch) {
        super(connectionInfo, swtch);
    }
}
