/*
 * Holds the protocol and on/off flag that virtual-switch delegate requests pass on unchanged to
 * the concrete requests they build in execute; the fields are protected so subclasses read them
 * directly.
 */
package nl.daldevio.library.io.request.device.virtual.delegates;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public abstract class VirtualDelegateRequest extends DeviceActionRequest {
    protected boolean isOn;
    protected VirtualProtocol type;

    public VirtualDelegateRequest(ConnectionInfo connection, DaldeVioDevice device, VirtualProtocol type, boolean isOn) {
        super(connection, device);
        this.type = type;
        this.isOn = isOn;
    }

    public boolean isOn() {
        return isOn;
    }

}
