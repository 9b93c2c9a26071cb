/*
 * Registers a new switch-like device and, after the request has run, builds the matching local
 * device object. The caller's SwitchType picks both the type segment of the URL and the concrete
 * class that createDevice returns. The superclass is always given DeviceType.Switch, whatever that
 * type is. createDevice depends on execute having set an id, and copies that id and the request's
 * name onto the new object.
 */
package nl.daldevio.library.io.request.device.swtch;

import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.VirtualSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class SwitchAddRequest extends DeviceAddRequest {

    private SwitchType type;
    private String code;

    public SwitchAddRequest(ConnectionInfo connectionInfo, String name, SwitchType type, String code) {
        super(connectionInfo, name, DeviceType.Switch);
        this.type = type;
        this.code = code;
    }

    @Override
    protected String getUrl() {
        // With type value v and code c, the URL gains /v/c after the inherited part.
        return super.getUrl() + "/" + type.getValue() + "/" + code;
    }

    @Override
    public DaldeVioDevice createDevice() {
        // An id of -1 means no id has been assigned yet, so there is nothing to build the device
        // from.
        if(getId() == -1) {
            throw new RuntimeException("A call to execute() should be made before calling createDevice()");
        }

        DaldeVioDevice result = null;

        switch(type) {
            case Switch:
                result = new Switch();
                break;
            case Dimmer:
                result = new Dimmer();
                break;
            case Asun:
                result = new AsunSwitch();
                break;
            case Virtual:
                result = new VirtualSwitch();
                break;
            case Loxx:
                // Loxx devices are given LoxxStance.Day as their starting mode here.
                result = new Loxx();
                ((Loxx)result).setMode(LoxxStance.Day);
                break;
            case RadiatorValve:
                result = new RadiatorValve();
                break;
            case SmartLEDLight:
                result = new Smart2ChLedLight();
                break;
            case FiveChLedLight:
                result = new Smart5ChLedLight();
                break;
            case DimmerSocket:
                result = new DimmerSocket();
                break;
            case EnergySocket:
                result = new EnergySocket();
                break;
            default:
                break;
        }

        // The id and name come from the request, so the returned object matches what was
        // registered.
        result.setId(getId());
        result.setName(getName());

        return result;
    }

}
