/*
 * Sends a new target temperature for a radiator valve to "<type
 * code>/<id>/settarget/<temperature>" under the device-action URL. It keeps its own RadiatorValve
 * reference, so getDevice returns that type. execute sends the request and does nothing with the
 * reply.
 */
package nl.daldevio.library.io.request.device.radiator;


import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceActionRequest;

public class RadiatorSetTargetRequest extends DeviceActionRequest {

    /**
     * Typed copy of the device also handed to the parent. getUrl reads it through the overridden
     * getDevice, so setDevice changes which id and type code are sent.
     */
    RadiatorValve device;
    private double targetTemperature;

    public RadiatorSetTargetRequest(ConnectionInfo connectionInfo, RadiatorValve device, double targetTemperature) {
        super(connectionInfo, device);

        this.device = device;
        this.targetTemperature = targetTemperature;
    }

    @Override
    protected String getUrl() {
        // targetTemperature is a double, so it prints with a decimal point: 21 becomes "21.0" and
        // 20.5 stays "20.5".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/" + getDevice().getId() + "/settarget/" + targetTemperature;
    }

    @Override
    public void execute() {
        // The reply is neither parsed nor kept, and no local device state changes.
        executeRequest();
    }

    @Override
    public RadiatorValve getDevice() {
        return device;
    }

    public void setDevice(RadiatorValve radiatorValve) {
        device = radiatorValve;
    }

    public double getTargetTemperature() {
        return targetTemperature;
    }

    public void setTargetTemperature(double targetTemperature) {
        this.targetTemperature = targetTemperature;
    }
}
