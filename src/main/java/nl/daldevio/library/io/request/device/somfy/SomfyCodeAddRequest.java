package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeAddRequest;

/**
 * Add a code to a Somfy device.
 */
public class SomfyCodeAddRequest extends CodeAddRequest {

    /**
     * Create a new SomfyCodeAddRequest.
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The somfy device to which this command is linked.
     * @param code           The code to add.
     */
    public SomfyCodeAddRequest(final ConnectionInfo connectionInfo, final Somfy somfy, final String code) {
        // Adds nothing to the parent. The Somfy parameter type only limits which devices the code
        // can be added to.
        super(connectionInfo, somfy, code);
    }
}
