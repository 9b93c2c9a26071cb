/*
 * Opens a scene's details and turns the scene on, then checks the requests the box logged and the
 * dimmer's state afterwards.
 */
package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.scene.SceneDetailFragment;

/** Scenes menu entry: a scene's details list its switches, and turning the scene on sets them on the box. */
@RunWith(RobolectricTestRunner.class)
public class SceneOnTest {
    @Test
    public void turningASceneOnSwitchesItsSwitches() throws Exception {
        AppStart start = AppStart.launch();
        SceneDetailFragment scene = UserSteps.openScene(start, "Evening", "Dimmer");
        // Opening the details fetches the scene's switches from the box.
        assertTrue(start.box.getRequests().contains("gp/get/0/switches"));

        UserSteps.clickOn(scene.getActivity(), scene.listView, "Evening");
        // The dimmer is the second entry of the box's switch list.
        JsonObject dimmer = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches").get(1).getAsJsonObject();
        // Both the scene's on request and the dimmer reaching level 80 are awaited.
        start.waitFor(() -> start.box.getRequests().contains("gp/0/on") && dimmer.get("dimlevel").getAsInt() == 80);
        assertEquals("on", dimmer.get("status").getAsString());
        start.stop();
    }
}
