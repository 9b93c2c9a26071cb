/*
 * Plain unit checks with no screen involved. The first parses a time trigger from the box's JSON
 * with TriggerJson and reads back its timer, presets, action and active flag. The other two feed
 * SwitchTimer settings and day lists to TriggerHelper and compare the exact wording the schedule
 * shows.
 */
package nl.daldevio.android.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.alert4home.TriggerHelper;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.io.response.trigger.TriggerJson;
import nl.daldevio.library.notification.NotificationAction;

/** How the schedule reads the box's triggers and words their times and days. */
@RunWith(RobolectricTestRunner.class)
public class TriggerRulesTest {
    @Test
    public void aSunsetTriggerFromTheBoxIsReadWithItsOffsetAndPresetAction() throws Exception {
        // "s-15" is read as sunset with an offset of -15 minutes; "active": "no" is read as
        // inactive.
        Trigger trigger = TriggerJson.parseTrigger(new JSONObject("{\"id\": 3, \"type\": \"time\", \"time\": \"s-15\", \"days\": [0, 6],"
                + " \"presets\": [0, 2], \"actions\": [{\"id\": 0, \"preset\": 1}], \"active\": \"no\"}"));
        SwitchTimer time = ((TimeTrigger) trigger).getTime();
        assertEquals(SwitchTimer.Trigger.Sunset, time.getTrigger());
        assertEquals(-15, time.getOffsetMinutes());
        assertEquals(Arrays.asList(0, 2), trigger.getPresets());
        // An action that carries a preset reads as type Code, with the preset number 1 as its
        // value.
        assertEquals(NotificationAction.Type.Code, trigger.getActions().get(0).getSensorType());
        assertEquals(1, (int) trigger.getActions().get(0).getValueDouble());
        assertFalse(trigger.isActive());
        assertEquals("15 minutes before sunset", TriggerHelper.getSwitchTimerText(time, false));
    }

    @Test
    public void timesAreWordedAsTheScheduleShowsThem() {
        SwitchTimer time = new SwitchTimer();
        time.setTrigger(SwitchTimer.Trigger.OnTime);
        time.setTime("07:00");
        SwitchTimer sunrise = new SwitchTimer();
        sunrise.setTrigger(SwitchTimer.Trigger.Sunrise);
        sunrise.setOffsetMinutes(90);
        assertEquals("at 07:00", TriggerHelper.getSwitchTimerText(time, false));
        // With `true` as the second argument, the time is shown bare, without "at ".
        assertEquals("07:00", TriggerHelper.getSwitchTimerText(time, true));
        // An offset of 90 minutes is worded as hours and minutes, 1:30.
        assertEquals("1:30 after sunrise", TriggerHelper.getSwitchTimerText(sunrise, false));
    }

    @Test
    public void daysAreWordedAsTheScheduleShowsThem() {
        assertEquals("Repeats every day", TriggerHelper.getRepeatText(Arrays.asList(0, 1, 2, 3, 4, 5, 6), true));
        assertEquals("Repeats during weekends", TriggerHelper.getRepeatText(Arrays.asList(0, 6), true));
        // With `false`, the wording drops "Repeats": days 1 to 5 read "Every weekday".
        assertEquals("Every weekday", TriggerHelper.getRepeatText(Arrays.asList(1, 2, 3, 4, 5), false));
        assertEquals("Never repeat", TriggerHelper.getRepeatText(Collections.emptyList(), true));
        // Days 1 and 3 read as Mon and Wed, so 0 and 6 are the weekend days of the second check.
        assertEquals("Repeats every Mon and Wed", TriggerHelper.getRepeatText(Arrays.asList(1, 3), true));
    }
}
