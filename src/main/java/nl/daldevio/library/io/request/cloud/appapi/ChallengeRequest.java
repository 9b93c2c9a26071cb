/*
 * Base for app-api calls that must first get a challenge token. execute() takes the current time
 * in seconds and gets a challenge for that time through ChallengeTokenRequest. It then runs the
 * subclass's executeRequest(), whose URL from getUrl() contains the serial, that timestamp and the
 * challenge. Calling getUrl() before execute() gives a timestamp of 0 and a null challenge.
 */
package nl.daldevio.library.io.request.cloud.appapi;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.external.generic.ExternalRequest;

public abstract class ChallengeRequest extends ExternalRequest {

    private String challenge;
    private Object response;
    private long timestamp;
    private ConnectionInfo connectionInfo;
    private String serial;

    public ChallengeRequest(ConnectionInfo connectionInfo, String serial) {
        super();
        this.connectionInfo = connectionInfo;
        this.serial = serial;
    }


    @Override
    public String getUrl() {
        // Subclasses append their own path after the trailing slash.
        return "https://cloud.daldevio.com/app-api/" + serial + "/" + timestamp + "/" + challenge + "/";
    }

    public ConnectionInfo getConnetionInfo() {
        return connectionInfo;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public String getChallenge() {
        return challenge;
    }

    public void execute() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The value is whole seconds: 1500 ms becomes 1. The same value goes to the token request
        // and into this URL, so both refer to one moment.
        timestamp = System.currentTimeMillis() / 1000;

        // Must happen before executeRequest(), because getUrl() reads the challenge. If the token
        // cannot be parsed, the challenge is null.
        setChallenge(new ChallengeTokenRequest(connectionInfo, timestamp).execute());
        setResponse((executeRequest()));

    }

    private void setResponse(Object response) {
        this.response = response;
    }

    public Object getResponse(){
        return this.response;
    }

    /**
     * Runs after the timestamp and challenge are set. Its result becomes getResponse().
     */
    abstract protected Object executeRequest() throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException;
}
