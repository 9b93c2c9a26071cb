/*
 * Code-edit request limited to switches. It forwards the connection, the Switch, the old code and
 * the new code to CodeEditRequest and inherits all behaviour.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.Switch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeEditRequest;

public class SwitchCodeEditRequest extends CodeEditRequest {

    public SwitchCodeEditRequest(ConnectionInfo connectionInfo, Switch swtch, String oldCode, String newCode) {
        super(connectionInfo, swtch, oldCode, newCode);
    }

}
