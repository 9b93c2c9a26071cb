package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

/**
 * Remove a Somfy device from the cloud.
 */
public class SomfyRemoveRequest extends DeviceRemoveRequest {

    /**
     * Create a new SomfyRemoveRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy device which this request is used.
     */
    public SomfyRemoveRequest(final ConnectionInfo connectionInfo, final Somfy somfy) {
        // Adds nothing to the parent. The Somfy parameter type only limits which devices can be
        // removed.
        super(connectionInfo, somfy);
    }
}
