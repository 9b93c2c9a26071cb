/*
 * Requests one weather station by id and parses the reply as a WeatherStationResponse.
 */
package nl.daldevio.android.weather.api;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class WeatherStationRequest extends DaldeVioRequest {

    private int id;

    public WeatherStationRequest(ConnectionInfo connection, int id) {
        super(connection);
        this.id = id;
    }

    @Override
    protected String getUrl() {
        // Example: id 15 gives WEATHERSTATION + "15".
        return ApiUrl.WEATHERSTATION + String.valueOf(id);
    }

    public WeatherStationResponse execute() {
        return new WeatherStationResponse(executeRequest());
    }
}
