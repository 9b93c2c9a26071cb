package nl.daldevio.library.io.request.device.somfy;

import nl.daldevio.library.device.Brel;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

/**
 * Remove a Brel device from the cloud.
 */
public class BrelRemoveRequest extends DeviceRemoveRequest {

    /**
     * Create a new BrelRemoveRequest.
     *
     * @param connectionInfo The connection information used by this request.
     * @param brel           The Brel device which this request is used.
     */
    public BrelRemoveRequest(final ConnectionInfo connectionInfo, final Brel brel) {
        // Adds nothing to the parent. The Brel parameter type only limits which devices can be
        // passed.
        super(connectionInfo, brel);
    }
}
