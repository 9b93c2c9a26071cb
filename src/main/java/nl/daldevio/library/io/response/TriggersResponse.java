/*
 * Builds the triggers list from the inherited response array, converting each object with
 * TriggerJson.parseTrigger when getVersion() parses to 2.9 or higher. A JSONException stops the
 * loop and is only printed, so the triggers parsed before it are kept and no exception reaches the
 * caller.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;
import nl.daldevio.library.io.response.trigger.TriggerJson;
import nl.daldevio.library.notification.Notification;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response object for getting the triggers
 */
public class TriggersResponse extends DaldeVioListResponse {
	
    private List<Notification> notifications = new ArrayList<Notification>();
    private List<SwitchTimer> timers = new ArrayList<SwitchTimer>();
    private List<Trigger> triggers = new ArrayList<Trigger>();
    
    /**
     * Creates a TriggerCall response object
     * @param json the response data
     * @throws ErrorInCloudResponseException
     * @throws ErrorInResponseException
     * @throws InvalidResponseException
     */
    public TriggersResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        super(json);    
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i);
				// The version is checked for each item. For example, "3.0" parses every item,
				// while "2.8" leaves the list empty.
				if (Double.parseDouble(getVersion()) >= 2.9) {
					triggers.add(TriggerJson.parseTrigger(item));
				}
            }
        }  catch (JSONException e) {
        	// Parsing stops at the failing item, with no exception passed on.
        	e.printStackTrace();
        }
    } 
    
    /** 
     * Getter for the triggers 
     * @return a list of triggers. 
     */
    public List<Trigger> getTriggers() {
        // Returns the internal list, which is empty for versions below 2.9.
        return triggers;
    }
}
