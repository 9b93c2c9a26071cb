/*
 * Sends exact coordinates to the authenticated API by putting them into the path after
 * "conf/location". The reply is parsed as a generic response and then dropped, so callers learn
 * only about failures, through the declared exceptions.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class SetExactLocationRequest extends AuthenticatedDaldeVioRequest
{
    private double lat;
    private double lng;

    public SetExactLocationRequest(ConnectionInfo connectionInfo, double lat, double lng)
    {
        super(connectionInfo);
        this.lat = lat;
        this.lng = lng;
    }

    @Override
    protected String getUrl()
    {
        // Doubles are joined with Java's default formatting, so lat 52.1 and lng 5.12 give
        // .../conf/location/52.1/5.12. Very small or very large values would appear in exponent
        // form, such as 1.0E-4.
        return super.getUrl()+"conf/location"+"/"+lat+"/"+lng;
    }

    @Override
    protected String executeRequest()
    {
        return super.executeRequest();
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
    {
        // The response object is built only so that its constructor can raise the declared
        // exceptions; the object itself is discarded.
        new DaldeVioResponse(executeRequest());
    }
}
