/*
 * Sends an EnergyLink's watt peak as an edit, to the clean base URL followed by
 * "el/setwp/<id>/<wattPeak>".
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class EnergyLinkSetWattPeakRequest extends DeviceEditRequest {

    private EnergyLink device;

    public EnergyLinkSetWattPeakRequest(ConnectionInfo connectionInfo, EnergyLink device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        // The id and watt peak are read from the device when getUrl runs, so set the watt peak on
        // the device before executing.
        return super.getCleanBaseUrl() + "el/setwp/" + device.getId() + "/" + device.getWattPeak();
    }
}
