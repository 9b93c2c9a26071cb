/*
 * Adds the Lamp to a scene from the edit screen and checks the updated switch list and the entry
 * the box stored.
 */
package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceCategory;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.scene.SceneEditFragment;

/** Scenes menu entry, a scene held and edited: its switches are listed and a switch is added to it on the box. */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchAddTest {
    @Test
    public void addingTheLampToTheSceneStoresItOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        SceneEditFragment fragment = UserSteps.editScene(start, "Evening", "Dimmer|Add");
        PreferenceCategory switches = fragment.findPreference("switches");
        // A null off action skips setting off_action.
        UserSteps.addSwitch(start, fragment, "Lamp", "on", null);

        // The new switch is listed before the Add entry.
        start.waitFor(() -> UserSteps.titles(switches).equals("Dimmer|Lamp|Add"));
        JsonArray stored = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").get(0).getAsJsonObject().getAsJsonArray("switches");
        assertEquals("Lamp", stored.get(1).getAsJsonObject().get("name").getAsString());
        // The on action "on" is stored on the box as the number 1.
        assertEquals(1, stored.get(1).getAsJsonObject().get("onstatus").getAsInt());
        start.stop();
    }
}
