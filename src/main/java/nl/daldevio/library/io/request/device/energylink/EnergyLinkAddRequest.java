/*
 * Adds an EnergyLink whose URL carries the type name and value of each of its two ports, followed
 * by the device code. The name passed to the parent is empty. After execute has supplied an id,
 * createDevice fills in and returns the same EnergyLink object.
 */
package nl.daldevio.library.io.request.device.energylink;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class EnergyLinkAddRequest extends DeviceAddRequest {

    private EnergyLink device;

    public EnergyLinkAddRequest(ConnectionInfo connectionInfo, EnergyLink energyLink) {
        super(connectionInfo, "", DeviceType.EnergyLink);
        this.device = energyLink;
    }

    @Override
    protected String getUrl() {
        StringBuilder url = new StringBuilder(super.getUrl());

        // Ports are numbered from 1, and each one adds two segments, giving
        // <type1>/<value1>/<type2>/<value2>/ before the code.
        for (int ch = 1; ch <= 2; ch++) {
            EnergyLink.EnergyLinkPort port = device.getPort(ch);
            url.append(port.getType().getName()).append("/").append(port.getCValue()).append("/");
        }
        url.append(device.getCode());

        return url.toString();
    }

    @Override
    public DaldeVioDevice createDevice() {
        // An id of -1 means no id has been received yet, so execute must run first.
        if (getId() == -1) {
            throw new RuntimeException("A call to execute() should be made before calling createDevice()");
        }

        // This changes and returns the caller's EnergyLink, not a new object.
        device.setName("EnergyLink");
        device.setId(getId());

        return device;
    }
}
