/*
 * Sends a thermometer id with two flags to the authenticated API. The flags become "yes"/"no" path
 * segments after "wea/te/", and execute checks only that the reply parses as a generic response.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class WeatherSetThermometersRequest extends AuthenticatedDaldeVioRequest
{
    int id;
    boolean isShared;
    boolean isOutside;

    public WeatherSetThermometersRequest(ConnectionInfo connectionInfo,
            int id, boolean shared, boolean outside)
    {
        super(connectionInfo);
        this.id = id;
        isShared = shared;
        isOutside = outside;
    }

    @Override
    protected String getUrl()
    {
        // Each flag maps to the same lowercase words that WeatherGetResponse compares against when
        // reading sharing.
        String shared = isShared ? "yes" : "no";
        String outside = isOutside ? "yes" : "no";

        // For id 3, shared true and outside false, the path ends wea/te/3/yes/no.
        return super.getUrl() + "wea/te/" + id + "/" + shared + "/" + outside;
    }

    public void execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }
}
