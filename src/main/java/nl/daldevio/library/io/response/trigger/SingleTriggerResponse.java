/*
 * Wraps a response that describes one trigger. The superclass handles the raw JSON first, then the
 * inherited response object goes to TriggerJson.parseTrigger, and the resulting trigger is kept
 * for getTrigger.
 */
package nl.daldevio.library.io.response.trigger;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class SingleTriggerResponse extends DaldeVioObjectResponse {

    private Trigger trigger = null;

    public SingleTriggerResponse(String jsonData) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        super(jsonData);

        try {
            // A JSONException from parsing is caught below and leaves the trigger null, which
            // getTrigger then returns; other exceptions reach the caller.
            trigger = TriggerJson.parseTrigger(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Trigger getTrigger() {
        return trigger;
    }
}
