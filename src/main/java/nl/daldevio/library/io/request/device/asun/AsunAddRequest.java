/*
 * Adds a switch in the same way as SwitchAddRequest, but with a switch mode. The mode's value
 * becomes an extra path segment, and the created device gets the same mode.
 */
package nl.daldevio.library.io.request.device.asun;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

public class AsunAddRequest extends SwitchAddRequest{

    AsunSwitch.SwitchMode mode;

    public AsunAddRequest(ConnectionInfo connectionInfo, String name, SwitchType type, AsunSwitch.SwitchMode mode, String code) {
        super(connectionInfo, name, type, code);
        this.mode = mode;
    }

    @Override
    protected String getUrl() {
        // Adds one segment after whatever path SwitchAddRequest builds.
        return super.getUrl() + "/" + mode.getValue();
    }

    @Override
    public DaldeVioDevice createDevice() {
        // The cast requires the parent to return an AsunSwitch for this type, otherwise it throws
        // ClassCastException.
        DaldeVioDevice device = super.createDevice();
        ((AsunSwitch) device).setSwitchMode(mode);
        return device;
    }
}
