/*
 * Triggers the action at the base URL plus "wea/post", with no parameters. execute parses the
 * reply as a generic response only so that its constructor can raise the declared exceptions, and
 * returns nothing.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class WeatherPostRequest extends AuthenticatedDaldeVioRequest
{
    public WeatherPostRequest(ConnectionInfo connectionInfo)
    {
        super(connectionInfo);
    }

    @Override
    protected String getUrl()
    {
        return super.getUrl() + "wea/post";
    }

    public void execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }
}
