package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Brel;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

/**
 * Edit a Brel device in the cloud.
 */
public class BrelEditRequest extends DeviceEditRequest {

    /**
     * Create a new BrelEditRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param brel           The Brel which this request is used.
     */
    public BrelEditRequest(final ConnectionInfo connectionInfo, final Brel brel) {
        // Adds nothing to the parent. The Brel parameter type only limits which devices can be
        // passed.
        super(connectionInfo, brel);
    }
}
