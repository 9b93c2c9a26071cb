/*
 * Logs in to the cloud account endpoint with a username and password sent as HTTP Basic
 * credentials. CloudRequest builds the GET from getUrl() and calls updateRequestParameters()
 * before sending. execute() then wraps the reply body in a CloudLoginResponse and stores it with
 * setResponse().
 */
package nl.daldevio.library.io.request.cloud;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.cloud.generic.CloudRequest;
import nl.daldevio.library.io.response.cloud.CloudLoginResponse;

import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.impl.auth.BasicScheme;

public class CloudLoginRequest extends CloudRequest {

    private String username;
    private String password;

    public CloudLoginRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "account/login";
    }

    @Override
    public void updateRequestParameters(HttpRequest request) {
        // Calling super first keeps the User-Agent header, and the Authorization header is added
        // after it.
        super.updateRequestParameters(request);

        // BasicScheme encodes the username and password into an Authorization header. If
        // AuthenticationException is thrown, only the stack trace is printed, so the request is
        // still sent without that header.
        try {
            request.addHeader(new BasicScheme().authenticate(new UsernamePasswordCredentials(this.username, this.password), request));
        } catch (AuthenticationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void execute() throws ErrorInCloudResponseException, InvalidResponseException {
        setResponse(new CloudLoginResponse(executeHttpRequest()));
    }

}
