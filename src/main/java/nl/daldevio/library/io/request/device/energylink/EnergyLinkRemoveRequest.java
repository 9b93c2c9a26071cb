/*
 * Remove request for an EnergyLink; it adds nothing to DeviceRemoveRequest, which gets the
 * connection and device unchanged.
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class EnergyLinkRemoveRequest extends DeviceRemoveRequest {

    public EnergyLinkRemoveRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
        super(connectionInfo, device);
    }


}
