/*
 * Fetches the event log of an Awareness device and picks the parser by the device's class. The
 * result is kept in entries for getEntries.
 */
package nl.daldevio.library.io.request.device.sensor;

import java.util.List;

import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.LoxxSensorLogResponse;
import nl.daldevio.library.io.response.SensorLogResponse;

/**
 * Retrieve the log of events of a sensor (or of a Loxx lock).
 */
public class SensorLogRequest extends DeviceActionRequest {

    /**
     * Null until execute succeeds.
     */
    private List<SensorLogEntry> entries;

    public SensorLogRequest(ConnectionInfo connectionInfo, Awareness sensor) {
        // The Awareness is cast to DaldeVioDevice, so an Awareness that is not also a
        // DaldeVioDevice fails here with a ClassCastException.
        super(connectionInfo, (DaldeVioDevice) sensor);
    }

    @Override
    protected String getUrl() {
        // e.g. device 6 gives the type's URL code + "/get/6/log".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/log";
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // Loxx replies are parsed by LoxxSensorLogResponse and all others by SensorLogResponse;
        // both give a list of SensorLogEntry.
        if (getDevice() instanceof Loxx) {
            this.entries = new LoxxSensorLogResponse(executeRequest()).getEntries();
        } else {
            this.entries = new SensorLogResponse(executeRequest()).getEntries();
        }
    }

    public List<SensorLogEntry> getEntries() {
        return entries;
    }
}
