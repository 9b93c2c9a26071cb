/*
 * Fetches the sensor list of a device: execute sends the request, parses the reply with
 * WeatherStationGetSensorsResponse and keeps the resulting WeatherStationSensors for getSensors.
 */
package nl.daldevio.library.io.request.device.weatherstation;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.response.weatherstation.WeatherStationGetSensorsResponse;

/**
 * Retrieves the sensors of a weather station.
 */
public class WeatherStationGetSensorsRequest extends DeviceActionRequest {
    private WeatherStationSensors sensors;

    public WeatherStationGetSensorsRequest(ConnectionInfo connection, DaldeVioDevice device) {
        super(connection, device);
    }

    @Override
    protected String getUrl() {
        // Built from the parent URL, the device type's URL code and the device id; for id 12 the
        // URL ends in "/get/12/sensors".
        return super.getUrl() + getDevice().getDeviceType().getURLCode() + "/get/" + getDevice().getId() + "/sensors";
    }


    @Override
    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        WeatherStationGetSensorsResponse response = new WeatherStationGetSensorsResponse(executeRequest());
        // Set only after the response is parsed; if executeRequest or parsing throws, the previous
        // value stays.
        sensors = response.getSensors();
    }

    /**
     * Returns the weather station sensors
     */
    public WeatherStationSensors getSensors() {
        // Null until execute has completed once.
        return sensors;
    }

}
