/*
 * Edit request for an EnergyLink, built on the clean base URL. The values are read from the device
 * each time getUrl runs.
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class EnergyLinkEditRequest extends DeviceEditRequest {

    private EnergyLink device;

    public EnergyLinkEditRequest(ConnectionInfo connectionInfo, EnergyLink device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder(super.getCleanBaseUrl());

        url.append("el/edit/")
                .append(device.getId()).append("/");

        // Ports 1 and then 2 set the order of the segments, so id 7 gives
        // el/edit/7/<type1>/<value1>/<type2>/<value2>/<code>.
        for (int ch = 1; ch <= 2; ch++) {
            EnergyLink.EnergyLinkPort port = device.getPort(ch);
            url.append(port.getType().getName()).append("/").append(port.getCValue()).append("/");
        }

        url.append(device.getCode());

        return url.toString();
    }
}
