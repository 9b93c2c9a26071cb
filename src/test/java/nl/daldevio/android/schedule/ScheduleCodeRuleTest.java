package nl.daldevio.android.schedule;

import static nl.daldevio.android.schedule.ScheduleSensorRuleTest.child;
import static nl.daldevio.android.schedule.ScheduleSensorRuleTest.content;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.activity.ContentActivity;
import nl.daldevio.android.alert4home.IfFragment;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.alert4home.PresetListPreference;
import nl.daldevio.android.alert4home.ThenFragment;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.scenes.UserSteps;

/**
 * Schedule menu entry: a code rule (if the code that the box learns from a remote is sent, Sleep activates) is added,
 * then held and edited with a code learned anew; the box holds each step and the schedule shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleCodeRuleTest {
    @Test
    public void aCodeRuleIsAddedAndItsCodeLearnedAnew() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Schedule");
        // The box's own 07:00 trigger must be listed first, so the added rule is trigger 1 below.
        start.waitFor(() -> String.join(" ", start.texts(R.id.content_frame)).contains("07:00"));
        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity choose = AppStart.next(start.activity, FragmentActivity.class);
        ((PreferenceFragmentCompat) content(choose)).findPreference("code").performClick();
        // Robolectric does not deliver the chooser's result, so it is handed to the schedule here.
        shadowOf(start.activity).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // Lets the schedule start the if/then screen for the code rule.
        start.idle();

        FragmentActivity ifThen = AppStart.next(start.activity, FragmentActivity.class);
        learnCode(start, ifThen);
        // what the preset dialog does as the user picks Sleep
        PresetListPreference preset = child(ifThen, ThenFragment.class).findPreference("presetList");
        preset.setPreset(Preset.Sleep);
        // setPreset shows the choice, and callChangeListener passes Sleep's value to the listener
        // as the dialog would. The box stores it as preset 2, checked below.
        preset.callChangeListener(Preset.Sleep.getValue());
        // the screen takes in the preset's change before the user can tap save
        start.idle();
        shadowOf(ifThen).clickMenuItem(R.id.menu_save);

        JsonArray triggers = start.box.getState().getAsJsonArray("triggers");
        // Index 1 follows the box's existing trigger. The wait also needs the action and the
        // closed screen, so the rule is not read half written.
        start.waitFor(() -> triggers.size() == 2 && triggers.get(1).getAsJsonObject().getAsJsonArray("actions").size() == 1 && ifThen.isFinishing());
        JsonObject rule = triggers.get(1).getAsJsonObject();
        assertEquals("code", rule.get("type").getAsString());
        assertEquals(2, rule.getAsJsonArray("actions").get(0).getAsJsonObject().get("preset").getAsInt());
        // The schedule row shows code and command joined, as in "IF Code <code><command> is sent".
        String learned = rule.get("code").getAsString() + rule.get("command").getAsString();
        // Pausing and resuming makes the schedule load the triggers from the box again.
        start.controller.pause().resume();

        AppStart.longPress(start.row(R.id.content_frame, "IF Code " + learned + " is sent"));
        start.idle();
        UserSteps.clickText(start.activity, "Edit");
        FragmentActivity edit = AppStart.next(start.activity, FragmentActivity.class);
        learnCode(start, edit);
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // Edits go to trigger 1, so the request starts with that id.
        start.waitFor(() -> start.box.getRequests().stream().anyMatch(r -> r.startsWith("trigger/edit/1/")));
        // The rule is read again from the same object in the box's state; the next check shows
        // that the code changed.
        String relearned = rule.get("code").getAsString() + rule.get("command").getAsString();
        assertNotEquals(learned, relearned);
        assertEquals("[0,1,2,3]", rule.get("presets").toString());
        start.controller.pause().resume();
        // The reloaded schedule must show the row with the new code.
        start.row(R.id.content_frame, "IF Code " + relearned + " is sent");
        start.stop();
    }

    /** Taps the rule's code, then Learn code on its screen, as the box learns the remote's code; the code comes back to the rule. */
    private static void learnCode(AppStart start, FragmentActivity ifThen) {
        ((PreferenceCategory) child(ifThen, IfFragment.class).findPreference("trigger")).getPreference(0).performClick();
        // Tapping the rule's code opens the learn screen.
        ContentActivity learn = AppStart.next(ifThen, ContentActivity.class);
        learn.findViewById(R.id.learncode).performClick();
        // The learn screen finishes once the box has learned a code and the result is set.
        start.waitFor(learn::isFinishing);
        // The learned code is handed back to the rule's screen, since Robolectric does not pass
        // results on.
        shadowOf(ifThen).receiveResult(learn.getIntent(), shadowOf(learn).getResultCode(), shadowOf(learn).getResultIntent());
        start.idle();
    }
}
