package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRemoveRequest;

/**
 * Remove a code on a Somfy device.
 */
public class SomfyCodeRemoveRequest extends CodeRemoveRequest {

    /**
     * Create a new SomfyCodeRemoveRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The somfy device to which this command is linked.
     * @param code           The code to remove.
     */
    public SomfyCodeRemoveRequest(ConnectionInfo connectionInfo, Somfy somfy, String code) {
        // Adds nothing to the parent. The code is passed on as given.
        super(connectionInfo, somfy, code);
    }
}
