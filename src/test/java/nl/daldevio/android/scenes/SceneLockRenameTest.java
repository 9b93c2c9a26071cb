/*
 * Adds the lock to a scene with day and night modes, renames the scene and saves it, then turns it
 * on from its details. It checks the stored modes, the name, the edit request and the lock's mode
 * on the box.
 */
package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceCategory;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.device.scene.SceneEditFragment;

/**
 * Scenes menu entry, a scene held and edited: the Loxx lock is added with Day when the scene goes on and Night when it
 * goes off, the scene is renamed and saved; turning the renamed scene on sets the lock's mode on the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneLockRenameTest {
    @Test
    public void theLockJoinsTheRenamedSceneWithItsModes() throws Exception {
        AppStart start = AppStart.launch();
        // editScene returns only once the switch list reads Dimmer|Add, so the scene's current
        // switches are loaded.
        SceneEditFragment fragment = UserSteps.editScene(start, "Evening", "Dimmer|Add");
        PreferenceCategory switches = fragment.findPreference("switches");
        UserSteps.addSwitch(start, fragment, "Front door lock", "day", "night");
        start.waitFor(() -> UserSteps.titles(switches).equals("Dimmer|Front door lock|Add"));
        // The scene edited here is the first scene in the box's get-sensors state.
        JsonObject scene = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").get(0).getAsJsonObject();
        JsonObject lock = scene.getAsJsonArray("switches").get(1).getAsJsonObject();
        assertEquals("day", lock.get("onstatus").getAsString());
        assertEquals("night", lock.get("offstatus").getAsString());

        EditTextPreference name = fragment.findPreference("name");
        // Follows the preference's own flow: the listener can veto, and the text is set only on
        // acceptance.
        if (name.callChangeListener("Bedtime")) {
            name.setText("Bedtime");
        }
        shadowOf(fragment.getActivity()).clickMenuItem(R.id.menu_save);
        // The screen finishing shows that the save went through before the name is checked.
        start.waitFor(() -> fragment.getActivity().isFinishing());
        assertEquals("Bedtime", scene.get("name").getAsString());

        SceneDetailFragment details = UserSteps.openScene(start, "Bedtime", "Front door lock");
        UserSteps.clickOn(details.getActivity(), details.listView, "Bedtime");
        start.waitFor(() -> start.stored("switches", 9).get("mode").getAsString().equals("day"));
        // The first edit request carries scene index 0, the new name and no.
        assertEquals("gp/edit/0/Bedtime/no", start.box.getRequests().stream().filter(r -> r.startsWith("gp/edit/")).findFirst().get());
        start.stop();
    }
}
