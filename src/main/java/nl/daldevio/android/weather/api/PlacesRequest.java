/*
 * Requests the fixed places endpoint and parses the reply as a PlacesResponse.
 */
package nl.daldevio.android.weather.api;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class PlacesRequest extends DaldeVioRequest {

    public PlacesRequest(ConnectionInfo connection) {
        super(connection);
    }

    public PlacesResponse execute(){

        return new PlacesResponse(executeRequest());
    }

    @Override
    protected String getUrl() {
        return ApiUrl.PLACES;
    }
}
