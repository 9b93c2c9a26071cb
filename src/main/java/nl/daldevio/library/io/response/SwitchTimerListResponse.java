/*
 * Turns the inherited response array of timer entries into SwitchTimer objects, kept in array
 * order. Every entry must have "id", "action", "trigger", "days" and "active", while "type",
 * "sensor_id" and "color" are optional. A non-numeric sunrise or sunset offset does not abort
 * parsing: it sets the offset to 0 and flags a parse error on that timer. Any JSONException aborts
 * the whole list with InvalidResponseException.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchTimerListResponse extends DaldeVioListResponse {
    /**
     * Filled once by the constructor and returned as-is by getTimers.
     */
    private List<SwitchTimer> timers = new ArrayList<SwitchTimer>();
    
    /**
     * creates a list of SwitchTimer objects based on the json data
     * @param json
     * @throws ErrorInCloudResponseException
     * @throws ErrorInResponseException
     * @throws InvalidResponseException
     */
    public SwitchTimerListResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        super(json);
        
        try {
            for (int i = 0; i < response.length(); i++) {
                JSONObject item = response.getJSONObject(i); 
                SwitchTimer timer = new SwitchTimer();
                timer.setId(item.getInt("id"));
                
                // deviceType stays null when the entry has no "type". Unrecognised type strings
                // map to Loxx here.
                DeviceType deviceType = null;
                if(item.has("type"))
                {
                    String type = item.getString("type");
                    if(type.equals("somfy"))
                        deviceType = DeviceType.Somfy;
                    else if(type.equals("scene"))
                        deviceType = DeviceType.Scene;
                    else if(type.equals("radiator"))
                        deviceType = DeviceType.RadiatorValve;
                    else if(type.equals("loxx"))
                        deviceType = DeviceType.Loxx;
                    else if(type.equals("dimmer"))
                        deviceType = DeviceType.Dimmer;
                    else if(type.equals("brel"))
                        deviceType = DeviceType.Brel;
                    else
                        deviceType = DeviceType.Loxx;
                    
                    // A missing "sensor_id" gives -1.
                    timer.setDevice(deviceType, item.optInt("sensor_id", -1));        
                }

                timer.setAction(item.getString("action"));

                // For every device type except Smart2chLedLight, a present "color" must hold hue,
                // sat and bri.
                if (item.has("color") && deviceType != DeviceType.Smart2chLedLight) 
                {
                    JSONObject color = item.getJSONObject("color");
                    timer.setHue(color.getInt("hue"));
                    timer.setSat(color.getInt("sat"));
                    timer.setBri(color.getInt("bri"));
                } 
                else if (item.has("color") && deviceType == DeviceType.Smart2chLedLight) 
                {
                    JSONObject color = item.getJSONObject("color");
                    //The 'hue' field holds the color temperature for these lights.
                    timer.setColorTemp(color.optInt("hue", 100));
                    // Missing values fall back to 100 for the color temperature and 50 for
                    // brightness, so no JSONException is thrown here.
                    timer.setBri(color.optInt("bri", 50));
                } 

                String trigger = item.getString("trigger");
                if (trigger.equals("sunset")) {
                    timer.setTrigger(SwitchTimer.Trigger.Sunset);
                    try {
                        timer.setOffsetMinutes(parseOffset(item.getString("time")));
                    }
                    catch(NumberFormatException e) {
                        timer.setOffsetMinutes(0);
                        timer.setParseError(true);
                    }
                } else if (trigger.equals("sunrise")) {
                    timer.setTrigger(SwitchTimer.Trigger.Sunrise);
                    try{
                        timer.setOffsetMinutes(parseOffset(item.getString("time")));
                    }
                    catch(NumberFormatException e) {
                        timer.setOffsetMinutes(0);
                        timer.setParseError(true);
                    }
                } else if (trigger.equals("time")) {
                    timer.setTrigger(SwitchTimer.Trigger.OnTime);
                    // For "time" triggers, the value is stored unparsed. An unrecognised trigger
                    // leaves both trigger and time unset.
                    timer.setTime(item.getString("time"));
                }
                
                JSONArray d = item.getJSONArray("days");
                for (int j = 0; j < d.length(); j++) {
                    timer.getDays().add(d.getInt(j));
                }

                // Only the exact string "yes" counts as active.
                timer.setActive(item.getString("active").equals("yes"));

                timers.add(timer);   
            }
        } catch (JSONException e) {
            throw new InvalidResponseException(e);
        }
    }

    /**
     * Returns a list of SwitchTimer objects
     * @return a list of SwitchTimer objects
     */
    public List<SwitchTimer> getTimers() {
        return timers;
    }
    
    /**
     * Strips one leading "+" and parses base 10, so "+10" gives 10. Bad input throws
     * NumberFormatException, which the constructor catches for sun offsets.
     */
    private int parseOffset(String s) {
        if(s.startsWith("+")) {
            s = s.substring(1, s.length());
        }
        return Integer.parseInt(s, 10);
    }
}
