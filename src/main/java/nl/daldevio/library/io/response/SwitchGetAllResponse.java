/*
 * Parses a JSON "getAll" reply into timers, registered codes, switches and the on/off settings of
 * a virtual switch, doing all the work in the constructor. The constructor takes the "response"
 * object and requires its "codes" array. The "timers", "urls", "triggers" and "switches" sections
 * are optional and are skipped when absent. Timers come in two layouts: flat "timers" entries are
 * parsed inline, and "triggers" entries go through parseTimer; both are appended to one list. Most
 * malformed JSON ends in InvalidResponseException, but a JSON error inside "urls" is only printed
 * and the remaining fields keep their defaults. The getters return the filled fields, some first
 * passing them through Util helpers.
 */
package nl.daldevio.library.io.response;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioResponse;
import nl.daldevio.library.util.Base64;
import nl.daldevio.library.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchGetAllResponse extends DaldeVioResponse {

    /**
     * Holds entries from the "timers" array first, then from "triggers". getTimers returns this
     * same list object, so callers share it with this response.
     */
    private List<SwitchTimer> timers = new ArrayList<SwitchTimer>();
    
    /**
     * Strings from the "codes" array, kept in array order.
     */
    private List<String> codes = new ArrayList<String>();
    
    /**
     * Has one entry per element of "switches". The SceneSwitch constructor variant used for each
     * entry depends on the device type detected for it.
     */
    private List<SceneSwitch> switches = new ArrayList<SceneSwitch>();
    
    /**
     * Set by getStringUrl. It stays empty when there is no "on" object or its protocol is WOL.
     */
    private String onUrl = "";
    
    /**
     * Stays NONE until an "on" object is parsed. Its value decides whether "hostname" goes to
     * onHostName or to onMacHex.
     */
    private VirtualProtocol onProtocol = VirtualProtocol.NONE;
    
    /**
     * The lowercased "data" of the "on" object. getOnBody and getOnHeader later split it with Util
     * helpers.
     */
    private String onData = "";
    
    /**
     * Same rules as onUrl, for the "off" object.
     */
    private String offUrl = "";
    
    /**
     * Same rules as onProtocol, for the "off" object.
     */
    private VirtualProtocol offProtocol = VirtualProtocol.NONE;

    /**
     * The lowercased "data" of the "off" object, or "" when that key is missing or null.
     */
    private String offData = "";
    
    /**
     * Filled only when the on protocol is not WOL, and otherwise left empty.
     */
    private String onHostName = "";
    
    /**
     * Filled only when the off protocol is not WOL.
     */
    private String offHostName = "";
    
    /**
     * Stays 80 both when there is no "on" object and when that object has no "port".
     */
    private int onPort = 80;
    
    /**
     * Defaults to 80 in the same way as onPort.
     */
    private int offPort = 80;

    /**
     * For WOL, the raw "hostname" value. getOnMac converts it with Util.getMac.
     */
    private String onMacHex = "";
    
    /**
     * For WOL on the off side, the raw "hostname" value, read through getOffMac.
     */
    private String offMacHex = "";
    
    /**
     * The parsed JSON sections are stored as fields but read only inside the constructor. All of
     * them except codesArray may be null because they are fetched with opt calls.
     */
    private JSONObject response;
    private JSONObject urlsObject;
    private JSONArray codesArray;
    private JSONArray timersArray;
    private JSONArray triggersArray;
    private JSONArray switchesArray;

    /**
     * Creates a getAll response object
     * @param json the json data
     * @throws ErrorInCloudResponseException
     * @throws ErrorInResponseException
     * @throws InvalidResponseException
     */
    public SwitchGetAllResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
        // The base-class handling of the same text runs before any parsing here.
        super(json);
        
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            // If "response" or "codes" is missing, the whole response fails with
            // InvalidResponseException. The opt lookups below return null for absent sections,
            // which is why every later block checks for null.
            response = jsonObj.getJSONObject("response");
            codesArray = response.getJSONArray("codes");
            timersArray = response.optJSONArray("timers");
            urlsObject = response.optJSONObject("urls");
            triggersArray = response.optJSONArray("triggers");
            switchesArray = response.optJSONArray("switches");
        } catch (JSONException e1) {
            throw new InvalidResponseException(e1);
        }

        try {
            // In the flat timer layout, each entry carries its type, action, trigger, time, days
            // and active flag as separate keys.
            if(timersArray != null) {
                for (int i = 0; i < timersArray.length(); i++) {
                    JSONObject item = timersArray.getJSONObject(i); 

                    SwitchTimer timer = new SwitchTimer();
                    timer.setId(item.getInt("id"));
                    // An entry without "type" never gets setDevice called. Any unrecognised type
                    // string falls back to DeviceType.Switch, and a missing "sensor_id" gives -1.
                    if(item.has("type"))
                    {
                        String type = item.getString("type");
                        if(type.equals("somfy")) {
                            timer.setDevice(DeviceType.Somfy, item.optInt("sensor_id", -1));
                        } else if (type.equals("scene")) {
                            timer.setDevice(DeviceType.Scene, item.optInt("sensor_id", -1));
                        } else if (type.equals("radiator")) {
                            timer.setDevice(DeviceType.RadiatorValve, item.optInt("sensor_id", -1));
                        } else if (type.equals("brel")) {
                            timer.setDevice(DeviceType.Brel, item.optInt("sensor_id", -1));
                        } else {
                            timer.setDevice(DeviceType.Switch, item.optInt("sensor_id", -1));
                        }
                    }

                    timer.setAction(item.getString("action"));
                    // "color" is optional, but when present it must hold hue, sat and bri, or a
                    // JSONException aborts the response.
                    if(item.has("color")) {
                        JSONObject color = item.getJSONObject("color");
                        timer.setHue(color.getInt("hue"));
                        timer.setSat(color.getInt("sat"));
                        timer.setBri(color.getInt("bri"));
                    }

                    // For "sunset" and "sunrise", "time" is read as a signed minute offset: "+30"
                    // gives 30 and "-15" gives -15. Any other trigger string than the three
                    // handled leaves both trigger and time unset. parseOffset throws
                    // NumberFormatException for non-numeric text, and that is not a JSONException.
                    String trigger = item.getString("trigger");
                    if (trigger.equals("sunset")) {
                        timer.setTrigger(SwitchTimer.Trigger.Sunset);
                        timer.setOffsetMinutes(parseOffset(item.getString("time")));
                    } else if (trigger.equals("sunrise")) {
                        timer.setTrigger(SwitchTimer.Trigger.Sunrise);
                        timer.setOffsetMinutes(parseOffset(item.getString("time")));
                    } else if (trigger.equals("time")) {
                        timer.setTrigger(SwitchTimer.Trigger.OnTime);
                        timer.setTime(item.getString("time"));
                    }

                    // "days" is required, and its integers are appended to the timer's own days
                    // list in array order.
                    JSONArray d = item.getJSONArray("days");
                    for (int j = 0; j < d.length(); j++) {
                        timer.getDays().add(d.getInt(j));
                    }

                    // Only the exact string "yes" marks a timer active. Any other value, or a
                    // non-string that getString converts, gives false.
                    timer.setActive(item.getString("active").equals("yes"));

                    timers.add(timer);   
                }
            }
            
            // Entries in the newer trigger layout are handed to parseTimer(JSONObject), which
            // appends them after the flat timers.
            if(triggersArray != null) {
                for (int i = 0; i < triggersArray.length(); i++) {
                    JSONObject trigger = triggersArray.getJSONObject(i);
                    parseTimer(trigger);
                }
            }
        }
        catch (JSONException e) {
            throw new InvalidResponseException(e);
        }
        
        // fetch all codes in the response
        try {
            // codesArray cannot be null here, because getJSONArray above either returned it or
            // already threw.
            for (int i = 0; i < codesArray.length(); i++) {
                codes.add(codesArray.getString(i));
            }
        } catch (JSONException e) {
            throw new InvalidResponseException(e);
        }
        
        //Virtual urls
        if(urlsObject != null) {
            // A JSONException in this block, for example from getStringUrl when a key is missing,
            // is only printed. Fields assigned before the failure keep their values and the rest
            // keep their defaults.
            try {
                JSONObject on = urlsObject.optJSONObject("on");
                JSONObject off = urlsObject.optJSONObject("off");

                if(on != null) {
                    // For non-WOL entries, getStringUrl needs protocol, hostname, port, path,
                    // query and auth, so it can throw even when the lines below would not.
                    onUrl = getStringUrl(on);
                    onProtocol = VirtualProtocol.byParseName(on.optString("protocol"));
                    // isNull is true for both a missing key and JSON null, so in either case
                    // onData stays "".
                    if (!on.isNull("data")) onData = on.getString("data").toLowerCase();

                    // With protocol WOL, "hostname" is stored as the MAC source, and onHostName
                    // stays "". With any other protocol it is stored as the host name, and
                    // onMacHex stays "".
                    if (onProtocol != VirtualProtocol.WOL) {
                        onHostName = on.optString("hostname");
                    }
                    else {
                        onMacHex = on.optString("hostname");
                    }
                    // optInt accepts a number or a numeric string and falls back to 80.
                    onPort = on.optInt("port", 80);
                }
                if(off != null) {
                    // Mirrors the "on" block field for field, filling the off variables.
                    offUrl = getStringUrl(off);
                    offProtocol = VirtualProtocol.byParseName(off.optString("protocol"));
                    if (!off.isNull("data")) offData = off.getString("data").toLowerCase();
                    
                    if (offProtocol != VirtualProtocol.WOL) {
                        offHostName = off.optString("hostname");
                    }
                    else {
                        // For a WOL off action, the "hostname" value is taken as the MAC source.
                        offMacHex = off.optString("hostname");
                    }
                    offPort = off.optInt("port", 80);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        
        // Switches
        if(switchesArray != null) {
            try {
                for (int i = 0; i < switchesArray.length(); i++) {
                    JSONObject switchObject = switchesArray.getJSONObject(i);

                    //this returns an empty string "", or any other JSON element. 
                    //We need to check if any key is present.
                    DeviceType type = DeviceType.Switch;
                    // An explicit "type" string wins, and unknown strings keep DeviceType.Switch.
                    // Without "type", the older yes-flags are checked in this order and the first
                    // "yes" wins, so an object with both "dimmer" and "somfy" set to "yes" becomes
                    // Dimmer.
                    if (switchObject.has("type")) {
                        String typeStr = switchObject.getString("type");
                        if (typeStr.equals("somfy")) type = DeviceType.Somfy;
                        else if (typeStr.equals("dimmer")) type = DeviceType.Dimmer;
                        else if (typeStr.equals("asun")) type = DeviceType.AsunSwitch;
                        else if (typeStr.equals("hue")) type = DeviceType.HueSwitch;
                        else if (typeStr.equals("radiator")) type = DeviceType.RadiatorValve;
                        else if (typeStr.equals("loxx")) type = DeviceType.Loxx;
                        else if (typeStr.equals("brel")) type = DeviceType.Brel;
                        else if (typeStr.equals("led2ch")) type = DeviceType.Smart2chLedLight;
                        else if (typeStr.equals("led5ch")) type = DeviceType.Smart5chLedLight;
                        else if (typeStr.equals("prodimmer")) type = DeviceType.DimmerSocket;
                        else if (typeStr.equals("proswitch")) type = DeviceType.EnergySocket;
                    } else if (switchObject.optString("dimmer", "").equals("yes"))
                        type = DeviceType.Dimmer;
                    else if (switchObject.optString("somfy", "").equals("yes"))
                        type = DeviceType.Somfy;
                    else if (switchObject.optString("led2ch", "").equals("yes"))
                        type = DeviceType.Smart2chLedLight;
                    else if (switchObject.optString("led5ch", "").equals("yes"))
                        type = DeviceType.Smart5chLedLight;
                    else if (switchObject.optString("prodimmer", "").equals("yes"))
                        type = DeviceType.DimmerSocket;
                    else if (switchObject.optString("proswitch", "").equals("yes"))
                        type = DeviceType.EnergySocket;
                    
                    // These four types use integer on/off statuses and may carry on and off
                    // colors.
                    if (type == DeviceType.HueSwitch || type == DeviceType.Smart2chLedLight || type == DeviceType.Smart5chLedLight || type == DeviceType.DimmerSocket) {
                        // "id", "name", "onstatus" and "offstatus" are required. A missing key
                        // throws JSONException and fails the whole response.
                        SceneSwitch devswitch = new SceneSwitch(parseInteger(switchObject, "id"), 
                                                switchObject.getString("name"), 
                                                parseInteger(switchObject, "onstatus"), 
                                                parseInteger(switchObject, "offstatus"),
                                                type);
                        
                        // When "oncolor" is present it must contain hue, sat and bri.
                        if (switchObject.has("oncolor")) {
                            JSONObject color = switchObject.getJSONObject("oncolor");
                            devswitch.setOnHue(color.getInt("hue"));
                            devswitch.setOnSat(color.getInt("sat"));
                            devswitch.setOnBri(color.getInt("bri"));
                        }
                        
                        // "offcolor" follows the same rule, filling the off color of the switch.
                        if (switchObject.has("offcolor")) {
                            JSONObject color = switchObject.getJSONObject("offcolor");
                            devswitch.setOffHue(color.getInt("hue"));
                            devswitch.setOffSat(color.getInt("sat"));
                            devswitch.setOffBri(color.getInt("bri"));
                        }
                    
                        switches.add(devswitch);
                    } else if (type == DeviceType.RadiatorValve) {
                        // Radiator valves read their statuses through parseDouble, so fractional
                        // values are kept.
                        switches.add(new SceneSwitch(parseInteger(switchObject, "id"), 
                                                switchObject.getString("name"), 
                                                parseDouble(switchObject, "onstatus"), 
                                                parseDouble(switchObject, "offstatus"),
                                                type));
                    } else if (type == DeviceType.Loxx) {
                        // Loxx switches keep their statuses as raw strings.
                        switches.add(new SceneSwitch(parseInteger(switchObject, "id"), 
                                switchObject.getString("name"), 
                                switchObject.getString("onstatus"), 
                                switchObject.getString("offstatus"),
                                type));
                    } else {
                        // All remaining types, including Switch, Dimmer, Somfy, AsunSwitch, Brel
                        // and EnergySocket, use integer statuses and no colors.
                        switches.add(new SceneSwitch(parseInteger(switchObject, "id"), 
                                                switchObject.getString("name"), 
                                                parseInteger(switchObject, "onstatus"), 
                                                parseInteger(switchObject, "offstatus"),
                                                type));
                    }
                }
            }
            catch (JSONException e) {
                // One malformed switch entry fails the entire response, including the timers and
                // codes already parsed.
                throw new InvalidResponseException(e);
            }
        }

        
        
    }
    
    private String getStringUrl(JSONObject url) throws JSONException {
        VirtualProtocol protocol = VirtualProtocol.byParseName(url.getString("protocol")) ;
        if (protocol == VirtualProtocol.WOL) return "";
        String host = url.getString("hostname");
        String port = url.getString("port");
        String path = url.getString("path");
        String query = url.getString("query");
        String auth = url.getString("auth");
        
        String url_call = "http://";
        String auth_string = "";
        
        // A non-empty auth is Base64-decoded and placed before the host with "@". If decoding
        // fails, the exception is printed and the URL has no credentials part.
        if (auth != null && ! auth.equals("")) {
            try {
                auth_string = new String(Base64.decode(auth));
                auth_string += "@";
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // An empty query appends nothing, so the URL then ends at the path with no "?".
        url_call += auth_string + host + ":" + port + "/" + path + (query == null||query.equals("") ? query:"?" + query);
        
        return url_call;
    }
    
    /**
     * Removes one leading "+" and parses the rest in base 10, so "+45" gives 45 and "-20" gives
     * -20. Empty or non-numeric text throws NumberFormatException.
     */
    private int parseOffset(String s) {
        if(s.startsWith("+")) {
            s = s.substring(1, s.length());
        }
        return Integer.parseInt(s, 10);
    }
    
    /*
     * codes
     * @return returns the list of registered codes
     */
    public List<String> getCodes() {
        // Returns the internal list itself, not a copy.
        return codes;
    }
    
    
    /**
     * Getter for the timers
     * @return the timers as a list
     */
    public List<SwitchTimer> getTimers() {
        return timers;
    }
    
    /**
     * Gets the on url for virtual switches
     * @return the url as String
     */
    public String getOnUrl() {
        return onUrl;
    }
    
    /**
     * Gets the off url for virtual switches
     * @return the url as String
     */
    public String getOffUrl() {
        return offUrl;
    }

    /**
     * Gets the on url protocol for virtual switches
     * @return the on protocol
     */
    public VirtualProtocol getOnProtocol() {
       return onProtocol; 
    }

    /**
     * Gets the off url protocol for virtual switches
     * @return the off protocol
     */
    public VirtualProtocol getOffProtocol() {
        return offProtocol;
     }
        
    /**
     * Gets the on url body for virtual switches
     * @return the body as String
     */
    public String getOnBody() {
        // The body part of the lowercased on data, extracted by Util.getBody.
        return Util.getBody(onData);
    }
    
    /**
     * Gets the off url body for virtual switches
     * @return the body as String
     */
    public String getOffBody() {
        return Util.getBody(offData);
    }
    
    /**
     * Gets the on url header for virtual switches
     * @return the header as String
     */
    public String getOnHeader() {
        // A null header from Util is replaced with "", so this getter never returns null.
        String header = Util.getHeader(onData);
        if(header == null)
            header = "";
        return header;
    }
    
    /**
     * Gets the off url header for virtual switches
     * @return the header as String
     */
    public String getOffHeader() {
        // Same null-to-empty rule as getOnHeader, applied to the off data.
        String header = Util.getHeader(offData);
        if(header == null)
            header = "";
        return header;
    }

    /**
     * Gets the on host name for virtual switches
     * @return the onHostName as String
     */
    public String getOnHostName() {
       return onHostName; 
    }

    /**
     * Gets the off host name for virtual switches
     * @return the offHostName as String
     */
    public String getOffHostName() {
        return offHostName;
    }

    /**
     * Gets the on port for virtual switches
     * @return the onPort
     */
    public int getOnPort() {
       return onPort; 
    }

    /**
     * Gets the off port for virtual switches
     * @return the offPort
     */
    public int getOffPort() {
        return offPort;
    }
    
    /**
     * Gets the on mac address for virtual protocol WOL
     * @return the mac as String
     */
    public String getOnMac() {
        // Passes the stored WOL hostname value to Util.getMac.
        return Util.getMac(onMacHex);
    }
    
    /**
     * Gets the off mac address for virtual protocol WOL
     * @return the mac as String
     */
    public String getOffMac() {
        return Util.getMac(offMacHex);
    }
    
    /**
     * Parses one entry in the newer trigger layout. Its "time" string encodes the trigger kind,
     * and only the first element of "actions" is used. With an empty "actions" array, setDevice,
     * setAction and the color are never set, but the timer is still added.
     */
    private void parseTimer(JSONObject trigger ) throws JSONException {
        SwitchTimer timer = new SwitchTimer();
        timer.setId(trigger.getInt("id"));
        parseTimer(timer, trigger.getString("time"));

        JSONArray d = trigger.getJSONArray("days");
        for (int i = 0; i < d.length(); i++) {
            timer.getDays().add(d.getInt(i));
        }
        
        JSONArray actionArr = trigger.getJSONArray("actions");
        if (actionArr.length() > 0) {        
            JSONObject action = actionArr.getJSONObject(0);
            // "deviceType" is required in the action. An unrecognised value becomes
            // DeviceType.Switch, and a missing "deviceId" gives -1.
            String type = action.getString("deviceType");
            DeviceType deviceType;
            
            if (type.equals("somfy"))
                deviceType = DeviceType.Somfy;
            else if (type.equals("scene"))
                deviceType = DeviceType.Scene;
            else if(type.equals("radiator"))
                deviceType = DeviceType.RadiatorValve;
            else if(type.equals("loxx"))
                deviceType = DeviceType.Loxx;
            else if(type.equals("dimmer"))
                deviceType = DeviceType.Dimmer;
            else if(type.equals("brel"))
                deviceType = DeviceType.Brel;
            else if(type.equals("hue"))
                deviceType = DeviceType.HueSwitch;
            else
                deviceType = DeviceType.Switch;

            Log.d("SwitchGetAllResponse", "type: " + type + " deviceType: " + deviceType + "action: " + action.optInt("deviceId", -1));
            
            timer.setDevice(deviceType, action.optInt("deviceId", -1));        
            timer.setAction(action.getString("value"));        
    
            // Action colors follow the same rule as elsewhere: when present, hue, sat and bri are
            // all required.
            if (action.has("color")) {
                JSONObject color = action.getJSONObject("color");
                timer.setHue(color.getInt("hue"));
                timer.setSat(color.getInt("sat"));
                timer.setBri(color.getInt("bri"));
            }
        }

        // Only "yes" means active. The timer is appended after any flat "timers" entries.
        timer.setActive(trigger.getString("active").equals("yes"));
        timers.add(timer);
    }

    /**
     * An "r" prefix means sunrise and an "s" prefix means sunset, with the rest parsed as an
     * offset: "r+30" gives Sunrise with 30, and "s-15" gives Sunset with -15. Any other value is
     * stored whole as an OnTime time.
     */
    private void parseTimer(SwitchTimer timer, String value) {
        if(value.startsWith("r")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunrise);
            timer.setOffsetMinutes(parseOffset(value.substring(1)));
        } else if(value.startsWith("s")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunset);
            timer.setOffsetMinutes(parseOffset(value.substring(1)));
        } else {
            timer.setTrigger(SwitchTimer.Trigger.OnTime);
            timer.setTime(value);
        }
    }

    
    /**
     * Returns a list with all switches in this house
     * @return the switches
     */
    public List<SceneSwitch> getSwitches() {
        // Returns the internal list, filled in "switches" array order.
        return switches;
    }
}
