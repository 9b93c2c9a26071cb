/*
 * Requests the fixed messages endpoint and parses the reply as a WeatherGetMessagesResponse.
 */
package nl.daldevio.android.weather.api;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class WeatherGetMessagesRequest extends DaldeVioRequest {
    public WeatherGetMessagesRequest(ConnectionInfo connection) {
        super(connection);
    }

    public WeatherGetMessagesResponse execute(){

        return new WeatherGetMessagesResponse(executeRequest());
    }

    @Override
    protected String getUrl() {
        return ApiUrl.MESSAGES;
    }
}
