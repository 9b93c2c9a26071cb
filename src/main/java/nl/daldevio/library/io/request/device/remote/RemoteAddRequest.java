/*
 * Adds a remote as a Sensor-type device, sending the Remote sensor URL code and the remote's code
 * after the generic add URL. createDevice requires execute to have run first: it checks the id,
 * then builds a local Remote with that id and name.
 */
package nl.daldevio.library.io.request.device.remote;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public class RemoteAddRequest extends DeviceAddRequest {

    /**
     * Fixed to Remote and used only for its URL code in getUrl.
     */
    private Sensor.SensorType type = Sensor.SensorType.Remote;
    private String code;

    public RemoteAddRequest(ConnectionInfo connectionInfo, String name, String code) {
        super(connectionInfo, name, DeviceType.Sensor);
        this.code = code;
    }

    @Override
    protected String getUrl()
    {
        return super.getUrl() + "/" + type.getURLCode() + "/" + this.code;
    }

    @Override
    public DaldeVioDevice createDevice() {
        // An id of -1 means the add has not run, so the method throws a RuntimeException rather
        // than build a Remote without a valid id.
        if (this.getId() == -1) {
            throw new RuntimeException("A call to execute() should be made before calling createDevice()");
        }

        Remote remote = new Remote();
        remote.setId(this.getId());
        remote.setName(this.getName());
        return remote;
    }
}
