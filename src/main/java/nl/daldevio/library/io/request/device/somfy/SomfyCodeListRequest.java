package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeListRequest;

/**
 * Retrieve list of codes on a Somfy device.
 */
public class SomfyCodeListRequest extends CodeListRequest {
      /**
     * Create a new SomfyCodeListRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy           The somfy device to which this command is linked.
     */
    public SomfyCodeListRequest(final ConnectionInfo connectionInfo, final Somfy somfy) {
        // Adds nothing to the parent. The Somfy parameter type only limits which devices can be
        // listed.
        super(connectionInfo, somfy);
    }
}
