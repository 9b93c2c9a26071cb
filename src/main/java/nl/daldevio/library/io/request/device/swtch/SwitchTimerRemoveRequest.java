/*
 * Timer-remove request limited to switches. It forwards the connection, the Switch and the
 * SwitchTimer to TimerRemoveRequest and adds no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerRemoveRequest;

public class SwitchTimerRemoveRequest extends TimerRemoveRequest {

    public SwitchTimerRemoveRequest(ConnectionInfo connectionInfo, Switch swtch, SwitchTimer timer) {
        super(connectionInfo, swtch, timer);
    }
}
