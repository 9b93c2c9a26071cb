/*
 * Code-list request limited to switches. It forwards the connection and the Switch to
 * CodeListRequest and adds no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeListRequest;

public class SwitchCodeListRequest extends CodeListRequest {

    public SwitchCodeListRequest(ConnectionInfo connectionInfo, Switch swtch) {
        super(connectionInfo, swtch);
    }

}
