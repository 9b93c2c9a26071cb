/*
 * Walks a camera's presets through rename, delete and add, checking each change in the stored
 * camera data. The edit screen is built by hand from the intent that the Edit item started, and
 * each preset screen is taken from the activity that the edit screen started next. The presets
 * array is fetched once, before any change, and every later wait and assert reads that same
 * reference. The steps must run in order: the delete looks for the new name, and the add expects
 * the list to be empty.
 */
package nl.daldevio.android.cameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.scenes.UserSteps;

/**
 * Cameras menu entry, the Porch camera (model 0) held and edited: its preset Door is renamed, then removed, and a preset
 * added in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraPresetTest {
    @Test
    public void aPresetIsRenamedRemovedAndAnotherAdded() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Cameras");
        // A long press on the Porch row brings up the item menu whose Edit entry is tapped next.
        AppStart.longPress(start.row(R.id.content_frame, "Porch"));
        start.idle();
        UserSteps.clickText(start.activity, "Edit");
        // Robolectric only records the started intent, so the edit activity is built from it and
        // setup runs create, start and resume.
        ActivityController<DeviceEditActivity> editScreen = Robolectric.buildActivity(DeviceEditActivity.class, shadowOf(start.activity).getNextStartedActivity()).setup();
        DeviceEditActivity edit = editScreen.get();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The reference is taken before the rename; the checks below expect the later rename,
        // delete and add to show up through it.
        JsonArray presets = start.stored("cameras", 1).getAsJsonArray("presets");
        withTitle(settings.getPreferenceScreen(), "Door").performClick();
        start.idle();
        AppStart.screen(edit).findViewById(R.id.menu_edit).performClick();
        // The preset's edit action starts a FragmentActivity from the camera's edit screen, and
        // this picks up that rename screen.
        FragmentActivity rename = AppStart.next(edit, FragmentActivity.class);
        name(rename, "Side door");
        // Waiting for the rename screen to finish keeps the assert from reading the name before
        // the save has gone through.
        start.waitFor(rename::isFinishing);
        assertEquals("Side door", presets.get(0).getAsJsonObject().get("name").getAsString());
        // back on the camera's edit screen, which shows the presets anew
        editScreen.pause().resume();

        withTitle(settings.getPreferenceScreen(), "Side door").performClick();
        start.idle();
        UserSteps.clickText(edit, "Delete");
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Size 0 after a single delete shows that the renamed preset was the camera's only one.
        start.waitFor(() -> presets.size() == 0);

        withTitle(settings.getPreferenceScreen(), "Add new preset").performClick();
        FragmentActivity add = AppStart.next(edit, FragmentActivity.class);
        name(add, "Garden gate");
        // Both conditions are needed: the entry can appear before the add screen has finished.
        start.waitFor(() -> presets.size() == 1 && add.isFinishing());
        assertEquals("Garden gate", presets.get(0).getAsJsonObject().get("name").getAsString());
        // The new preset is expected to take id 0 in the emptied list.
        assertEquals(0, presets.get(0).getAsJsonObject().get("id").getAsInt());
        start.stop();
    }

    /** Types the name into the preset screen and saves it. */
    private static void name(FragmentActivity presetScreen, String name) {
        // The preset screen's first fragment holds its form.
        PreferenceFragmentCompat preset = (PreferenceFragmentCompat) presetScreen.getSupportFragmentManager().getFragments().get(0);
        ((EditTextPreference) preset.findPreference("HWEditTextPreference")).callChangeListener(name);
        // The shadow dispatches the menu selection straight to the activity, so no drawn menu is
        // needed.
        shadowOf(presetScreen).clickMenuItem(R.id.menu_save);
    }

    /**
     * Depth-first search of the group and its nested groups for the first entry whose title text
     * equals the title. It returns null when nothing matches, so a missing title shows up as a
     * NullPointerException at the caller's performClick.
     */
    private static Preference withTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            // Entries without a title are skipped, and the CharSequence title is compared as a
            // String.
            if (preference.getTitle() != null && title.equals(preference.getTitle().toString())) {
                return preference;
            }
            // A subgroup is searched once to test for a match and again to return it.
            if (preference instanceof PreferenceGroup && withTitle((PreferenceGroup) preference, title) != null) {
                return withTitle((PreferenceGroup) preference, title);
            }
        }
        return null;
    }
}
