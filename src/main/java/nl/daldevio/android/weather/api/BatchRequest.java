/*
 * Fetches several weather stations in one call by joining their ids into the query string of the
 * batch endpoint and parsing the reply as a BatchResponse.
 */
package nl.daldevio.android.weather.api;

import java.util.ArrayList;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public class BatchRequest extends DaldeVioRequest {

    private ArrayList<Integer> ids;

    public BatchRequest(ConnectionInfo connection, ArrayList<Integer> ids) {
        super(connection);
        this.ids = ids;
    }

    /**
     * Boxes each int into the same ArrayList the other constructor accepts, so getUrl handles both
     * forms alike.
     */
    public BatchRequest(ConnectionInfo connection, int[] ids) {
        super(connection);
        this.ids = new ArrayList<Integer>();
        for(int id : ids) {
            this.ids.add(id);
        }
    }

    @Override
    protected String getUrl() {
        String url = ApiUrl.BATCH;
        // Example: ids [3, 7, 12] give BATCH + "3,7,12"; an empty list leaves the base URL with
        // nothing after "=".
        for(int i=0; i<ids.size(); i++) {
            if(i>0) url += ",";
            url += String.valueOf(ids.get(i));
        }
        return url;
    }

    public BatchResponse execute(){

        return new BatchResponse(executeRequest());
    }
}
