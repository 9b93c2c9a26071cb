/*
 * Remove request for a HeatLink; it adds nothing to DeviceRemoveRequest, which gets the connection
 * and device unchanged.
 */
package nl.daldevio.library.io.request.device.heatlink;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class HeatLinkRemoveRequest extends DeviceRemoveRequest {

    public HeatLinkRemoveRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
        super(connectionInfo, device);
    }


}
