/*
 * Stores coordinates, a city name and a country code for weather on the authenticated API, as path
 * segments after "wea/location/". execute checks only that the reply parses as a generic response.
 */
package nl.daldevio.library.io.request.weather;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class WeatherSetLocationRequest extends AuthenticatedDaldeVioRequest
{
    double lat;
    double lng;
    String cityName;
    String countryCode;

    public WeatherSetLocationRequest(ConnectionInfo connectionInfo,
            double lat, double lng, String cityName, String countryCode)
    {
        super(connectionInfo);
        this.lat = lat;
        this.lng = lng;
        // Spaces become plus signs, so "New York" is sent as "New+York". A null city becomes an
        // empty segment, which gives two adjacent slashes in the URL.
        if (cityName != null) this.cityName = cityName.replace(' ', '+');
        else this.cityName = "";
        // Stored unchanged; a null value would appear in the path as the text "null".
        this.countryCode = countryCode;
    }

    @Override
    protected String getUrl()
    {
        // With lat 40.7, lng -74.0, city "New York" and country "US", the path ends
        // wea/location/40.7/-74.0/New+York/US. The doubles use Java's default formatting.
        return super.getUrl() + "wea/location/" + lat + "/" + lng + "/"
                + cityName + "/" + countryCode;
    }

    public void execute() throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException
    {
        new DaldeVioResponse(executeRequest());
    }
}
