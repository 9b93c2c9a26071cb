/*
 * Sends a geofence reset for the user to the device or the cloud, and returns the parsed reply
 * directly instead of storing it.
 */
package nl.daldevio.library.io.request.geo;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

public class GeofenceUserResetRequest extends AuthenticatedDaldeVioRequest {

    public GeofenceUserResetRequest (ConnectionInfo connection) {
        super (connection);
    }

    @Override
    public String getUrl () {
        // Unlike the forget request, no trailing slash follows this path.
        return super.getUrl () + "geo/reset";
    }

    public DaldeVioResponse execute () throws ErrorInCloudResponseException,
            ErrorInResponseException, InvalidResponseException {
        String result = executeRequest ();
        // Any exception from the DaldeVioResponse constructor reaches the caller.
        return new DaldeVioResponse(result);
    }
}
