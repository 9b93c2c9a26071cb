/*
 * Builds a cloud POST that reports a geofence event for a device, sending serial, device id and
 * event as a JSON body with HTTP Basic credentials. The body is built in the constructor and
 * rebuilt in every setter, so it always matches the current fields. The credentials are attached
 * when the superclass prepares the HttpPost. execute sends the request and keeps the parsed
 * GeoEventResponse for getResponse.
 */
package nl.daldevio.library.io.request.geo;

import nl.daldevio.library.geo.HWGeofenceEvent;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.cloud.generic.CloudPostRequest;
import nl.daldevio.library.io.response.geo.GeoEventResponse;

import org.apache.http.Header;
import org.apache.http.auth.AuthenticationException;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.auth.BasicScheme;
import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceEventRequest extends CloudPostRequest
{
    /**
     * Used only for the Basic authentication header. There are no setters, so the credentials are
     * fixed at construction.
     */
    private String username;
    private String password;
    private String serial;
    private String deviceId;
    private HWGeofenceEvent event;
    private GeoEventResponse response;

    public GeofenceEventRequest (String username, String password, String serial, String deviceId, HWGeofenceEvent event) {
        super();

        this.username = username;
        this.password = password;
        this.serial = serial;
        this.deviceId = deviceId;
        this.event = event;

        updatePostMessage();
    }

    @Override
    public String getUrl() {
        // Appends the report path to the base address supplied by CloudPostRequest.
        return super.getUrl () + "geofence/report";
    }

    @Override
    public void updateRequestParameters (HttpPost post) {
        super.updateRequestParameters (post);

        try {
            BasicScheme basicScheme = new BasicScheme ();
            UsernamePasswordCredentials credentials = new UsernamePasswordCredentials (username, password);
            // BasicScheme produces an Authorization header carrying the Base64 form of
            // "username:password".
            Header requestheader = basicScheme.authenticate(credentials, post);
            post.addHeader(requestheader);
        }
        catch (AuthenticationException e) {
            // On failure the stack trace is printed and the post is sent without the header.
            e.printStackTrace();
        }

    }

    private JSONObject createJSONObject () {
        JSONObject json = new JSONObject ();

        try {
            if (serial != null && serial.length() > 0) {
                json.put("serial", serial);
            }
            else {
                json.put("serial", serial);
            }

            // The device id is left out of the body when it is null or empty.
            if (deviceId != null && deviceId.length() > 0) {
                json.put ("deviceId", deviceId);
            }

            if (event != null) {
                // The event is sent as the text of its toString.
                json.put ("event", event.toString ());
            }
        }
        catch (JSONException e) {
            // A JSON error keeps the fields already added and returns the partial object.
            e.printStackTrace();
        }

        return json;
    }

    private String createPostMessage () {
        JSONObject json = createJSONObject ();
        return json.toString();
    }

    private void updatePostMessage () {
        // Every field change must pass through here, or the body that is sent goes stale.
        setPostMessage (createPostMessage ());
    }

    public String getSerial () {
        return serial;
    }

    public void setSerial (String serial) {
        this.serial = serial;
        updatePostMessage ();
    }

    public String getDeviceId () {
        return deviceId;
    }

    public void setDeviceId (String deviceId) {
        this.deviceId = deviceId;
        updatePostMessage ();
    }

    public HWGeofenceEvent getEvent () {
        return event;
    }

    public void setEvent (HWGeofenceEvent event) {
        this.event = event;
        updatePostMessage ();
    }

    public void execute () throws ErrorInCloudResponseException, InvalidResponseException {
        String result = executeHttpRequest ();
        // Errors from the GeoEventResponse constructor reach the caller, and the stored response
        // is then left unchanged.
        GeoEventResponse response = new GeoEventResponse(result);
        setResponse (response);
    }

    public void setResponse (GeoEventResponse response) {
        this.response = response;
    }

    public GeoEventResponse getResponse () {
        // Null until execute succeeds.
        return response;
    }

}
