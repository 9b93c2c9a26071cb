package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceCategory;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.device.scene.SceneEditFragment;

/**
 * Scenes menu entry, a scene held and edited: the radiator valve is added at 21.5 °C when the scene goes on and
 * 16.0 °C when it goes off; turning the scene on sets the valve's target temperature on the box.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneRadiatorTest {
    @Test
    public void theRadiatorJoinsTheSceneWithItsTemperatures() throws Exception {
        AppStart start = AppStart.launch();
        SceneEditFragment fragment = UserSteps.editScene(start, "Evening", "Dimmer|Add");
        PreferenceCategory switches = fragment.findPreference("switches");
        // The temperatures are entered as text and stored as numbers.
        UserSteps.addSwitch(start, fragment, "Radiator", "21.5", "16.0");
        start.waitFor(() -> UserSteps.titles(switches).equals("Dimmer|Radiator|Add"));
        // The summary shows both temperatures, one per line.
        assertEquals("On: target temperature 21.5\nOff: target temperature 16.0", switches.getPreference(1).getSummary().toString());
        JsonObject valve = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").get(0).getAsJsonObject()
                .getAsJsonArray("switches").get(1).getAsJsonObject();
        assertEquals(21.5, valve.get("onstatus").getAsDouble(), 0.0);
        assertEquals(16.0, valve.get("offstatus").getAsDouble(), 0.0);

        SceneDetailFragment details = UserSteps.openScene(start, "Evening", "Radiator");
        UserSteps.clickOn(details.getActivity(), details.listView, "Evening");
        // The valve is switch 7, and "tte" is its target temperature, set to the on value.
        start.waitFor(() -> start.stored("switches", 7).get("tte").getAsDouble() == 21.5);
        // The scene's dimmer is set as well, to level 80.
        assertEquals(80, start.stored("switches", 1).get("dimlevel").getAsInt());
        start.stop();
    }
}
