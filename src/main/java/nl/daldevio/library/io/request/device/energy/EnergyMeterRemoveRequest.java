/*
 * Remove request for an energy meter; it adds nothing to DeviceRemoveRequest, which gets the
 * connection and device unchanged.
 */
package nl.daldevio.library.io.request.device.energy;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class EnergyMeterRemoveRequest extends DeviceRemoveRequest {

    public EnergyMeterRemoveRequest(ConnectionInfo connectionInfo, DaldeVioDevice device) {
        super(connectionInfo, device);
    }

}
