/*
 * Edit request for a HeatLink, built on the clean base URL.
 */
package nl.daldevio.library.io.request.device.heatlink;

import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class HeatLinkEditRequest extends DeviceEditRequest {

    private HeatLink device;

    public HeatLinkEditRequest(ConnectionInfo connectionInfo, HeatLink device) {
        super(connectionInfo, device);
        this.device = device;
    }

    @Override
    protected String getUrl() {
        // Each value is read from the device when the URL is built, so id 4, code X and presets
        // 21, 19, 16 and 8 give hl/edit/4/X/21.0/19.0/16.0/8.0.
        return super.getCleanBaseUrl() + "hl/edit/" + device.getId() + "/" + device.getCode() + "/" + device.getPresetTemperature(0) + "/" + device.getPresetTemperature(1) + "/" + device.getPresetTemperature(2) + "/" + device.getPresetTemperature(3);
    }
}
