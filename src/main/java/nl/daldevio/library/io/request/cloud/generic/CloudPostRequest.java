/*
 * Base for POST calls to the cloud root URL. execute() sends the request through the inherited
 * executeHttpRequest() and keeps the reply as a plain CloudResponse; subclasses can override both.
 */
package nl.daldevio.library.io.request.cloud.generic;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.external.generic.ExternalPostRequest;
import nl.daldevio.library.io.response.cloud.CloudResponse;

public abstract class CloudPostRequest extends ExternalPostRequest {

    private CloudResponse response;

    public void execute() throws ErrorInCloudResponseException, InvalidResponseException {
        setResponse(new CloudResponse(executeHttpRequest()));
    }

    public void setResponse(CloudResponse response) {
        this.response = response;
    }

    @Override
    public String getUrl() {
        return "https://cloud.daldevio.com/";
    }

}
