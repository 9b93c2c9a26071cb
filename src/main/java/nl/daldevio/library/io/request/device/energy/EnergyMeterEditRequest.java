/*
 * Edit request for an energy meter whose URL ends in the meter's code and key.
 */
package nl.daldevio.library.io.request.device.energy;

import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class EnergyMeterEditRequest extends DeviceEditRequest {

    /**
     * Kept as an EnergyMeter so that getCode and getKey can be reached.
     */
    private EnergyMeter device;

    public EnergyMeterEditRequest(ConnectionInfo connectionInfo, EnergyMeter device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        // Code and key are read when getUrl runs, so changes made to the meter after construction
        // still reach the URL.
        return super.getBaseUrl() + "/" + device.getCode() + "/" + device.getKey();
    }
}
