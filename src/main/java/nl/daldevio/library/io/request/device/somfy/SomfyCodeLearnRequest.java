package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;

/**
 * Place a Somfy remote in learn mode.
 */
public class SomfyCodeLearnRequest extends CodeRequest {
    
    /**
     * Create a new SomfyCodeLearnRequest.
     *
     * @param connectionInfo The connection information used by this request.
     */
    public SomfyCodeLearnRequest(final ConnectionInfo connectionInfo) {
        // Needs no device. Only the request kind is passed to the parent.
        super(connectionInfo, RequestType.GenerateSomfy);
    }
}
