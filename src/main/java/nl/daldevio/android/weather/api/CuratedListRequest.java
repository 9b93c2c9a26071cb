/*
 * Requests the curated place list for one place id and parses the reply as a CuratedListResponse.
 */
package nl.daldevio.android.weather.api;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class CuratedListRequest extends DaldeVioRequest {


    int id;

    public CuratedListRequest(ConnectionInfo connection, int places_id) {
        super(connection);
        this.id = places_id;
    }

    @Override
    protected String getUrl() {
        // Example: id 42 gives CURATEDLIST + "42".
        String url = ApiUrl.CURATEDLIST + String.valueOf(id);
        return url;
    }

    public CuratedListResponse execute(){

        return new CuratedListResponse(executeRequest());
    }
}
