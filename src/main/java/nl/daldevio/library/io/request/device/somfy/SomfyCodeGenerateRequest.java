package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;

/**
 * Get a code for a Somfy device.
 */
public class SomfyCodeGenerateRequest extends CodeRequest {
      /**
     * Create a new SomfyCodeGenerateRequest.
     *
     * @param connectionInfo The connection information used by this request.
     */
    public SomfyCodeGenerateRequest(final ConnectionInfo connectionInfo) {
        // Needs no device. Only the request kind is passed to the parent.
        super(connectionInfo, RequestType.GenerateSomfy);
    }

}
