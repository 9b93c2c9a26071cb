/*
 * Turns one trigger JSON object into a Trigger subclass. parseTrigger first picks and fills the
 * subclass from "type", then applies the shared fields: id, an optional time window and preset
 * list, the required days, actions and "active", and an optional notification. Time strings, for
 * both the trigger time and the window, pass through parseTimer and parseOffset. The device event
 * number goes through the parseInteger pair, which maps absent or unusable values to sentinels
 * instead of throwing. Missing required keys surface as JSONException from the getX calls.
 */
package nl.daldevio.library.io.response.trigger;

import android.util.Log;

import java.util.ArrayList;

import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.alert4home.TriggerNotification;
import nl.daldevio.library.alert4home.TriggerType;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TriggerJson {

    public static final String TAG = TriggerJson.class.getSimpleName();

    /**
     * Keys read with getString, getInt, getJSONObject or getJSONArray are required and throw
     * JSONException when absent or of the wrong type; the has and opt calls mark the optional
     * ones.
     */
    public static Trigger parseTrigger(JSONObject jsObj) throws JSONException {
        Trigger trigger = null;

        TriggerType type = TriggerType.fromValue(jsObj.getString("type"));
        switch (type) {
            case Code:
                trigger = new CodeTrigger();
                CodeTrigger codeTrigger = (CodeTrigger) trigger;
                codeTrigger.setCode(jsObj.getString("code"));
                codeTrigger.setCommand(jsObj.getString("command"));
                break;

            case Time:
                trigger = new TimeTrigger();
                TimeTrigger timeTrigger = (TimeTrigger) trigger;

                SwitchTimer timer = new SwitchTimer();
                parseTimer(timer, jsObj.getString("time"));
                timeTrigger.setTime(timer);


                // -1 marks a missing "ed" key; when the key is present but not numeric, optInt
                // yields 0.
                int day = -1;
                if (jsObj.has("ed"))
                    day = jsObj.optInt("ed");

                timeTrigger.setEday(day);
                break;

            case Device:
                trigger = new DeviceTrigger();
                DeviceTrigger deviceTrigger = (DeviceTrigger) trigger;

                NotificationSensorType notificationSensorType = NotificationSensorType.fromValue(jsObj.getString("sensorType"));
                deviceTrigger.setSensorType(notificationSensorType);
                deviceTrigger.setSensorId(jsObj.getInt("sensorId"));
                // A null or absent "event" becomes Integer.MIN_VALUE and an unparsable one becomes
                // 0, so fromValue returns null for the first and False for the second.
                NotificationEvent event = NotificationEvent.fromValue(parseInteger(jsObj, "event"));
                deviceTrigger.setEvent(event);
                // optDouble yields NaN when "trigger" is missing or not a number.
                double triggerValue = jsObj.optDouble("trigger");
                deviceTrigger.setTrigger(triggerValue);
                // A missing "checkOnStart" defaults to "no"; only "yes", in any letter case, sets
                // true.
                deviceTrigger.setCheckOnStart("yes".equalsIgnoreCase(jsObj.optString("checkOnStart", "no")));
                break;

            case Preset:
                trigger = new PresetTrigger();
                PresetTrigger presetTrigger = (PresetTrigger) trigger;

                int preset = jsObj.getInt("preset");
                presetTrigger.setPreset(preset);
                break;

            default:
                // Any type outside the four handled cases ends parsing with a NullPointerException
                // rather than a JSONException.
                throw new NullPointerException();
        }

        // process all BASE Trigger properties
        int id = jsObj.getInt("id");
        trigger.setId(id);

        // Timers / allowed time frame
        if (jsObj.has("startTime")) {
            // Once "startTime" exists, "endTime" is read with getString and must exist too.
            SwitchTimer startTime = new SwitchTimer();
            SwitchTimer endTime = new SwitchTimer();

            String start = jsObj.getString("startTime");
            String end = jsObj.getString("endTime");

            parseTimer(startTime, start);
            parseTimer(endTime, end);

            trigger.setStartTime(startTime);
            trigger.setEndTime(endTime);
        }

        ArrayList<Integer> presetList = new ArrayList<>();
        JSONArray presetArray = jsObj.optJSONArray("presets");
        if (presetArray != null) {
            for (int i = 0; i < presetArray.length(); i++) {
                presetList.add(presetArray.getInt(i));
            }
            // Without a "presets" array, setPresets is not called at all.
            trigger.setPresets(presetList);
        }


        ArrayList<Integer> dayList = new ArrayList<>();
        // Unlike presets, "days" and "actions" are mandatory arrays.
        JSONArray ds = jsObj.getJSONArray("days");
        for (int i = 0; i < ds.length(); i++) {
            dayList.add(ds.getInt(i));
        }
        trigger.setDays(dayList);


        ArrayList<NotificationAction> actions = new ArrayList<>();
        JSONArray acts = jsObj.getJSONArray("actions");
        for (int i = 0; i < acts.length(); i++) {
            JSONObject a = acts.getJSONObject(i);
            NotificationAction action = new NotificationAction();

            action.setId(a.getInt("id"));

            if (a.has("deviceType")) {
                // fromCode returns null for a code not in NotificationAction.Type, so an unknown
                // device type leaves the sensor type null.
                action.setSensorType(NotificationAction.Type.fromCode(a.getString("deviceType")));
                action.setSensorId(a.getInt("deviceId"));
                action.setOffTime(a.getInt("offTime"));
                action.setValue(a.getString("value"));
            } else if (a.has("preset")) { //preset action
                action.setSensorType(NotificationAction.Type.Code);
                // The int widens to the setValue(double) overload, so preset 3 is stored as the
                // string "3.0" under the Code type.
                action.setValue(a.getInt("preset"));
            }

            // The action is added before its colour is read; since the list holds the same object,
            // the hue, sat and bri set afterwards still show in the list.
            actions.add(action);

            if (a.has("color")) {
                JSONObject col = a.getJSONObject("color");

                action.setHue(col.getInt("hue"));
                action.setSat(col.getInt("sat"));
                action.setBri(col.getInt("bri"));
            }

        }
        trigger.setActions(actions);

        // A notification object is always created but attached only when the JSON has one; in that
        // case "receivers" and "soundId" are required.
        TriggerNotification notification = new TriggerNotification();
        if (jsObj.has("notification")) {
            JSONObject n = jsObj.getJSONObject("notification");
            JSONArray rs = n.getJSONArray("receivers");
            ArrayList<Integer> receivers = new ArrayList<>();
            for (int i = 0; i < rs.length(); i++) {
                receivers.add(rs.getInt(i));
            }
            notification.setReceivers(receivers);
            notification.setSoundId(n.getInt("soundId"));

            trigger.setNotification(notification);
        }




        // "active" is required; only "yes", in any letter case, counts as active.
        trigger.setActive("yes".equalsIgnoreCase(jsObj.getString("active")));

        return trigger;
    }

    /**
     * Example: "r-15" gives Sunrise with offset -15, and "s+30" gives Sunset with offset 30; any
     * string not starting with r or s is stored unchanged as a fixed OnTime time.
     */
    private static void parseTimer(SwitchTimer timer, String timerString) {
        if (timerString.startsWith("r")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunrise);
            timer.setOffsetMinutes(parseOffset(timerString.substring(1)));
        } else if (timerString.startsWith("s")) {
            timer.setTrigger(SwitchTimer.Trigger.Sunset);
            timer.setOffsetMinutes(parseOffset(timerString.substring(1)));
        } else {
            timer.setTrigger(SwitchTimer.Trigger.OnTime);
            timer.setTime(timerString);
        }
    }

    /**
     * Strips one leading plus and then parses base 10, so "+30" gives 30 and "-15" gives -15;
     * non-numeric text throws NumberFormatException, which parseTrigger does not catch.
     */
    private static int parseOffset(String offset) {
        if (offset.startsWith("+")) {
            offset = offset.substring(1);
        }
        return Integer.parseInt(offset, 10);
    }

    /**
     * Null, empty and "nodata" map to Integer.MIN_VALUE as a no-value marker; anything else must
     * parse as a decimal int or throws NumberFormatException.
     */
    private static Integer parseInteger(String value) {
        if (value == null || value == JSONObject.NULL || value.length() == 0 || value.equals("nodata"))
            return Integer.MIN_VALUE;
        return Integer.parseInt(value);
    }

    /**
     * A JSON null or an absent key yields a null string and so Integer.MIN_VALUE; a value that
     * fails to parse is logged and replaced by 0.
     */
    private static Integer parseInteger(JSONObject jsObj, String key) {
        try {
            String valueStr = jsObj.isNull(key) ? null : jsObj.optString(key);
            return parseInteger(valueStr);
        } catch (NumberFormatException e) {
            Log.e(TAG, jsObj.optString(key) + " is an invalid number");
            e.printStackTrace();
            return 0;
        }
    }
}
