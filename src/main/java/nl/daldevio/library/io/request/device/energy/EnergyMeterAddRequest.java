/*
 * Builds an add request for an energy meter, and passes the name and the EnergyMeter type to the
 * parent.
 */
package nl.daldevio.library.io.request.device.energy;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class EnergyMeterAddRequest extends DeviceAddRequest {

    private String code;
    private String key;

    public EnergyMeterAddRequest(ConnectionInfo connectionInfo, String name, String code, String key) {
        super(connectionInfo, name, DeviceType.EnergyMeter);
        this.code = code;
        this.key = key;
    }

    @Override
    protected String getUrl() {
        // The code and then the key are each added after a slash, so code "12" and key "34" append
        // "/12/34" to the parent's URL.
        return super.getUrl() + "/" + code + "/" + key;
    }
}
