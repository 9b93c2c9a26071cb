/*
 * Code-remove request limited to switches. It forwards the connection, the Switch and the code to
 * CodeRemoveRequest and adds no behaviour of its own.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRemoveRequest;

public class SwitchCodeRemoveRequest extends CodeRemoveRequest {

    public SwitchCodeRemoveRequest(ConnectionInfo connectionInfo, Switch swtch, String code) {
        super(connectionInfo, swtch, code);
    }

}
