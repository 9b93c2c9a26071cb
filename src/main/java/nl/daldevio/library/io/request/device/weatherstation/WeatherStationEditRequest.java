/*
 * Edits a weather station through the generic device edit request, appending a slash and the
 * station's code to its URL; for example, code 1234 adds "/1234" to the end.
 */
package nl.daldevio.library.io.request.device.weatherstation;

import nl.daldevio.library.device.WeatherStation;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceEditRequest;

public class WeatherStationEditRequest extends DeviceEditRequest {
    private WeatherStation device;

    public WeatherStationEditRequest(ConnectionInfo connection, WeatherStation aDevice) {
        super(connection, aDevice);
        device = aDevice;
    }

    @Override
    protected String getUrl() {

        return super.getUrl() + "/" + device.getCode();
    }
}
