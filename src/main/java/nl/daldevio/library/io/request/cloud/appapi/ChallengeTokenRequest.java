/*
 * Gets a challenge token for a given Unix time in seconds, using the inherited authenticated
 * request. execute() sends the request and reads the token from the JSON reply.
 */
package nl.daldevio.library.io.request.cloud.appapi;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeTokenRequest extends AuthenticatedDaldeVioRequest {

    private long unixTimeStamp;

    public ChallengeTokenRequest(ConnectionInfo connectionInfo, long unixTimeStamp) {
        super(connectionInfo);

        this.unixTimeStamp = unixTimeStamp;
    }

    @Override
    protected String getUrl() {
        return super.getUrl() + "api/challenge/" + unixTimeStamp;
    }

    /**
     * Expects {"response":{"challenge":...}}. If the reply is not JSON or the key is missing, the
     * stack trace is printed and null is returned.
     */
    public String execute() {
        String response = executeRequest();
        String token = null;

        JSONObject message = null;
        try {
            message = new JSONObject(response).getJSONObject("response");
            token = message.getString("challenge");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return token;
    }

}
