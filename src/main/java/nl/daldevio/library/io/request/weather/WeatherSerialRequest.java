/*
 * Looks up an id for a serial at a fixed address outside the authenticated base URL, passing the
 * serial as a query parameter. The reply is handed to WeatherSerialResponse.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class WeatherSerialRequest extends DaldeVioRequest {
    String serial;
    public WeatherSerialRequest(ConnectionInfo connectionInfo, String serial) {
        super(connectionInfo);
        this.serial = serial;
    }

    @Override
    protected String getUrl() {
        // The serial is appended without escaping, so it must already be valid inside a query
        // string.
        return "http://api.weatherhub.example/weather/"+"serial.php"+"?serial="+this.serial;
    }

    public WeatherSerialResponse execute() throws InvalidResponseException
    {
        return new WeatherSerialResponse(executeRequest());
    }
}
