/*
 * Turns a cloud reply whose "response" member is a JSON array into a parsed object plus that
 * array. The base CloudResponse gets the raw text first; the full message and the array are then
 * kept for subclasses and callers.
 */
package nl.daldevio.library.io.request.cloud;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.cloud.CloudResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CloudListResponse extends CloudResponse {

    protected JSONObject message;
    protected JSONArray list;

    public CloudListResponse(String response) throws ErrorInCloudResponseException, InvalidResponseException {
        super(response);

        // A reply that is not a JSON object, or whose "response" is missing or not an array,
        // raises JSONException, which is rethrown as InvalidResponseException.
        try {
            this.message = new JSONObject(response);
            this.list = message.getJSONArray("response");
        } catch (JSONException e) {
            throw new InvalidResponseException(e);
        }
    }

    public JSONObject getMessage() {
        return message;
    }

    public JSONArray getList(){
        return this.list;
    }
}
