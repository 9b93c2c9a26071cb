/*
 * Requests weather messages from a fixed address instead of from the connection's base URL, and
 * wraps the raw reply text in WeatherGetMessagesResponse.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class WeatherGetMessagesRequest extends DaldeVioRequest
{
    public WeatherGetMessagesRequest(ConnectionInfo connectionInfo)
    {
        super(connectionInfo);
    }

    public WeatherGetMessagesResponse execute()
    {
        String responseData = executeRequest();
        return new WeatherGetMessagesResponse(responseData);
    }

    @Override
    protected String getUrl()
    {
        // Returns a complete address rather than extending super.getUrl(), so no base path from
        // the connection info is used.
        return "http://api.weatherhub-nl.example/weather/messages.php";
    }
}
