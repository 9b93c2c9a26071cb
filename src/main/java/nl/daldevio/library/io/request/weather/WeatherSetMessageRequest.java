/*
 * Replaces the weather message by placing it in the path after "wea/msg/". The reply is parsed as
 * a generic response only to raise the declared exceptions on failure.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class WeatherSetMessageRequest extends AuthenticatedDaldeVioRequest
{
    private String message;

    public WeatherSetMessageRequest(ConnectionInfo connectionInfo,
            String message)
    {
        super(connectionInfo);
        this.message = message;
    }

    @Override
    protected String getUrl()
    {
        // The message is joined unescaped, so it must already be valid as a single path segment.
        return super.getUrl() + "wea/msg/" + message;
    }

    public void execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }
}
