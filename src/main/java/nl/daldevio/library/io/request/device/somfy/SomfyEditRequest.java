package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

/**
 * Edit a Somfy device in the cloud.
 */
public class SomfyEditRequest extends DeviceEditRequest {

    /**
     * Create a new SomfyEditRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param somfy          The Somfy which this request is used.
     */
    public SomfyEditRequest(final ConnectionInfo connectionInfo, final Somfy somfy) {
        // Adds nothing to the parent. The Somfy parameter type only limits which devices can be
        // edited.
        super(connectionInfo, somfy);
    }
}
