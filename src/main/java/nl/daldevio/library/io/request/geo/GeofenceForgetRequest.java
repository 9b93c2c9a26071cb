/*
 * Asks the device, directly or through the cloud, to forget a registered device id, and keeps the
 * parsed GeoForgetResponse for later reading.
 */
package nl.daldevio.library.io.request.geo;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.geo.GeoForgetResponse;

public class GeofenceForgetRequest extends AuthenticatedDaldeVioRequest implements
        IBasicDaldeVioRequest {

    private String deviceId = null;
    private GeoForgetResponse response;

    public GeofenceForgetRequest (ConnectionInfo connection, String deviceId) {
        super(connection);
        this.deviceId = deviceId;
    }

    public String getUrl () {
        // The path follows the authenticated base: device id "abc" gives the base plus
        // "geo/forget/abc/". A null id is written as "null".
        return super.getUrl() + "geo/forget/"+deviceId+"/";
    }

    public void execute () throws InvalidResponseException {
        String result = executeRequest ();
        response = new GeoForgetResponse(result);
    }

    public GeoForgetResponse getResponse ()
    {
        // Null until execute succeeds.
        return response;
    }


}
