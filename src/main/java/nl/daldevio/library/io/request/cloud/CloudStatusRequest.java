/*
 * Asks the cloud for the status of a session by putting the session string in the URL path. The
 * reply is parsed as a CloudLoginResponse and stored on the request.
 */
package nl.daldevio.library.io.request.cloud;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;

public class CloudStatusRequest extends CloudRequest {

    private String session;

    public CloudStatusRequest(String session) {
        this.session = session;
    }

    @Override
    public String getUrl() {
        // A null session becomes the text "null" in the path.
        return super.getUrl() + "account/status/" + this.session;
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, InvalidResponseException {
        setResponse(new CloudLoginResponse(executeHttpRequest()));
    }

}
