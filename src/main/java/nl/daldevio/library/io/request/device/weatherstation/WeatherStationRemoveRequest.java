/*
 * Removes a weather station through the generic device removal request; only the constructor's
 * parameter type narrows it to weather stations.
 */
package nl.daldevio.library.io.request.device.weatherstation;

import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceRemoveRequest;

public class WeatherStationRemoveRequest extends DeviceRemoveRequest {

    public WeatherStationRemoveRequest(ConnectionInfo connection, WeatherStation station) {
        super(connection, station);
    }

}
