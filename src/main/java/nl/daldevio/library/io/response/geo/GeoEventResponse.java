/*
 * Parses a geofence event reply into a result value, the preset before and after the event, and
 * counts of devices at home and away. The superclass constructor runs first on the raw string. The
 * fields are then read from the nested "response" object and its "summary" object, and any missing
 * or mistyped key becomes an InvalidResponseException.
 */
package nl.daldevio.library.io.response.geo;

import android.util.Log;

import nl.daldevio.library.geo.HWGeofenceEventResult;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.cloud.CloudResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoEventResponse extends CloudResponse{
    private final String TAG = getClass().getSimpleName();

    private HWGeofenceEventResult result;
    private int oldPreset;
    private int newPreset;
    private int homeDevices;
    private int awayDevices;

    public GeoEventResponse(String response) throws ErrorInCloudResponseException, InvalidResponseException {
        super(response);

        try {
            Log.d(TAG, response.toString());

            // The payload sits one level down, under the "response" key, so a body like
            // {"response":{...,"summary":{"home":2,"away":1}}} gives homeDevices 2 and awayDevices
            // 1.
            JSONObject json = (JSONObject) new JSONObject(response).get("response");

            // The result string is mapped through HWGeofenceEventResult.fromValue, and getString
            // throws if the key is absent, which aborts the whole parse.
            this.result = HWGeofenceEventResult.fromValue(json.getString("result"));
            this.oldPreset = json.getInt("oldPreset");
            this.newPreset = json.getInt("newPreset");

            JSONObject summary = json.getJSONObject("summary");
            this.homeDevices = summary.getInt("home");
            this.awayDevices = summary.getInt("away");
        } catch (JSONException e) {
            Log.v(TAG, "Exception: " + e.getMessage());
            // Wrapping the error keeps JSONException out of callers' signatures.
            throw new InvalidResponseException(e);
        }
    }

    public HWGeofenceEventResult getResult() {
        return result;
    }

    public void setResult(HWGeofenceEventResult result) {
        this.result = result;
    }

    public int getOldPreset() {
        return oldPreset;
    }

    public void setOldPreset(int oldPreset) {
        this.oldPreset = oldPreset;
    }

    public int getNewPreset() {
        return newPreset;
    }

    public void setNewPreset(int newPreset) {
        this.newPreset = newPreset;
    }

    public int getHomeDevices() {
        return homeDevices;
    }

    public void setHomeDevices(int homeDevices) {
        this.homeDevices = homeDevices;
    }

    public int getAwayDevices() {
        return awayDevices;
    }

    public void setAwayDevices(int awayDevices) {
        this.awayDevices = awayDevices;
    }

}
