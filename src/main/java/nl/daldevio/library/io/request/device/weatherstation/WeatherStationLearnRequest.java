package nl.daldevio.library.io.request.device.weatherstation;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.code.CodeLearnRequest;

/**
 * Learns the code of a weather station sensor via the pairing url.
 */
public class WeatherStationLearnRequest extends CodeLearnRequest {
    public WeatherStationLearnRequest(ConnectionInfo connection) {
        super(connection);
    }

    @Override
    protected String getUrl() {
        // Built on the base url instead of super.getUrl(), so the CodeLearnRequest path is
        // replaced by "wd/pair".
        return super.getBaseUrl() + "wd/pair";
    }

}
