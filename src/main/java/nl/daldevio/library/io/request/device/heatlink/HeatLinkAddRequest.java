/*
 * Adds a HeatLink with a code and four preset temperatures, all written into the URL after the
 * parent's URL. After execute has supplied an id, createDevice builds a new HeatLink with that id,
 * the code, the name "HeatLink" and the four presets.
 */
package nl.daldevio.library.io.request.device.heatlink;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class HeatLinkAddRequest extends DeviceAddRequest {

    private String code;
    /**
     * Stored zero-based, so the argument presetTemperature1 goes into temperature0, and so on up
     * to presetTemperature4 in temperature3.
     */
    private double temperature0, temperature1, temperature2, temperature3;

    public HeatLinkAddRequest(ConnectionInfo connectionInfo, String code, double presetTemperature1, double presetTemperature2, double presetTemperature3, double presetTemperature4) {
        super(connectionInfo, "", DeviceType.HeatLink);
        this.code = code;
        this.temperature0 = presetTemperature1;
        this.temperature1 = presetTemperature2;
        this.temperature2 = presetTemperature3;
        this.temperature3 = presetTemperature4;
    }

    @Override
    protected String getUrl() {
        // Doubles are appended in Java's default form, so code ABC with presets 20, 18.5, 15 and 7
        // gives ABC/20.0/18.5/15.0/7.0.
        return super.getUrl() + code + "/" + temperature0 + "/" + temperature1 + "/" + temperature2 + "/" + temperature3;
    }


    @Override
    public DaldeVioDevice createDevice() {
        // An id of -1 means no id has been received yet, so execute must run first.
        if (getId() == -1) {
            throw new RuntimeException("A call to execute() should be made before calling createDevice()");
        }

        // A new HeatLink is built here, while EnergyLinkAddRequest returns the caller's object.
        HeatLink heatLink = new HeatLink();
        heatLink.setId(getId());
        heatLink.setCode(code);
        heatLink.setName("HeatLink");

        // Indexes 0 to 3 match the zero-based fields.
        heatLink.setPresetTemperature(0, temperature0);
        heatLink.setPresetTemperature(1, temperature1);
        heatLink.setPresetTemperature(2, temperature2);
        heatLink.setPresetTemperature(3, temperature3);

        return heatLink;
    }
}
