package nl.daldevio.library.io.request.device.weatherstation;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

/**
 * This request is used to add weather station sensors.<br>
 * <br>
 * The sensor is identified by its code, which is appended to the request url.
 */
public class WeatherStationAddRequest extends DeviceAddRequest {
    private String code;

    public WeatherStationAddRequest(ConnectionInfo connection, String name, DeviceType type, String code) {
        super(connection, name, type);
        this.code = code;
    }

    @Override
    protected String getUrl() {
        // Appends the code as the last path segment; a super url "X" with code "123" gives
        // "X/123". A null code is appended as "null".
        return super.getUrl() + "/" + code;
    }

    public String getCode() {
        return code;
    }

}
