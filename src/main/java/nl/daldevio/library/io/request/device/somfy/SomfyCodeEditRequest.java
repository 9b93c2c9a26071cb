package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeEditRequest;

/**
 * Change a code on a Somfy device.
 */
public class SomfyCodeEditRequest extends CodeEditRequest {
    /**
     * Create a new SomfyCodeEditRequest.
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The somfy device to which this command is linked.
     * @param oldCode        The code which will be changed.
     * @param newCode        The code to add.
     */
    public SomfyCodeEditRequest(ConnectionInfo connectionInfo,
                                Somfy somfy, final String oldCode, final String newCode) {
        // Adds nothing to the parent. Both codes are passed on as given.
        super(connectionInfo, somfy, oldCode, newCode);
    }
}
