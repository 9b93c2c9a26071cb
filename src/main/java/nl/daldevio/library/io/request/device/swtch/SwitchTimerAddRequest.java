/*
 * Timer-add request limited to switches. It forwards the connection, the Switch and the
 * SwitchTimer to TimerAddRequest and adds no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerAddRequest;

public class SwitchTimerAddRequest extends TimerAddRequest {

    public SwitchTimerAddRequest(ConnectionInfo connectionInfo, Switch swtch, SwitchTimer timer) {
        super(connectionInfo, swtch, timer);
    }
}
