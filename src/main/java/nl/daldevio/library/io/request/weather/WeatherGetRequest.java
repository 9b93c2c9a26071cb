/*
 * Fetches the weather record from the base URL plus "wea/get". execute passes the raw reply to
 * WeatherGetResponse, which raises InvalidResponseException when a required field is missing or
 * has the wrong type.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

public class WeatherGetRequest extends AuthenticatedDaldeVioRequest
{
    public WeatherGetRequest(ConnectionInfo connectionInfo)
    {
        super(connectionInfo);
    }

    @Override
    protected String getUrl()
    {
        return super.getUrl() + "wea/get";
    }

    public WeatherGetResponse execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        String responseData = executeRequest();
        return new WeatherGetResponse(responseData);
    }
}
