/*
 * Fetches sun times from the authenticated API. getUrl adds the "suntimes" segment to the
 * inherited base URL. execute sends the request through the inherited executeRequest and hands the
 * raw JSON text to SuntimeResponse, whose parsing can raise any of the three declared exceptions.
 */
package nl.daldevio.library.io.request.timer;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.SuntimeResponse;

public class SuntimeRequest extends AuthenticatedDaldeVioRequest {

    public SuntimeRequest(ConnectionInfo connectionInfo) {
        super(connectionInfo);
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "suntimes";
    }

    public SuntimeResponse execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        String jsonData = executeRequest();
        return new SuntimeResponse(jsonData);
    }
}
