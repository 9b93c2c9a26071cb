/*
 * Parses the reply to a geofence forget request and keeps only an optional error code. It calls
 * the no-argument superclass constructor and parses the raw string itself.
 */
package nl.daldevio.library.io.response.geo;

import android.util.Log;

import nl.daldevio.library.geo.HWGeofenceEventResult;
import nl.daldevio.library.geo.HWGeofenceForgetError;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoForgetResponse extends DaldeVioResponse {
    private final String TAG = getClass().getSimpleName();

    private HWGeofenceEventResult result;
    /**
     * Null means no positive error id was found in the reply.
     */
    private HWGeofenceForgetError error = null;

    public GeoForgetResponse(String response) throws InvalidResponseException {
        super();

        try {
            Log.d(TAG, response.toString());
            JSONObject json = new JSONObject(response);

            // optInt returns 0 when "error" is missing or not a number, so only a positive id is
            // looked up. For example, {"error":3} maps 3 through fromValue, while {} leaves error
            // null.
            int errorId = json.optInt("error");
            if (errorId > 0) {
                this.error = HWGeofenceForgetError.fromValue(errorId);
            }
        } catch (JSONException e) {
            Log.v(TAG, "Exception: " + e.getMessage());
            throw new InvalidResponseException(e);
        }
    }

    public HWGeofenceEventResult getResult() {
        return result;
    }

    public void setResult(HWGeofenceEventResult result) {
        this.result = result;
    }

    public HWGeofenceForgetError getGeofenceForgetError() {
        return this.error;
    }
}
