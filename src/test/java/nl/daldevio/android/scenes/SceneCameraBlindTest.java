package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.device.scene.SceneEditFragment;

/**
 * Scenes menu entry, a scene held and edited: the Porch camera and its preset Door are chosen, and the scene's details
 * show the camera, then no camera is chosen; the Sunscreen blind is added going down when the scene goes on, turning the
 * scene on moves the blind down, and the blind is removed again.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneCameraBlindTest {
    @Test
    public void theSceneKeepsItsCameraAndTheBlindJoinsAndLeaves() throws Exception {
        AppStart start = AppStart.launch();
        SceneEditFragment fragment = UserSteps.editScene(start, "Evening", "Dimmer|Add");
        // This is the box's stored scene. The asserts below read it again after each change.
        JsonObject scene = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").get(0).getAsJsonObject();
        PreferenceCategory camera = fragment.findPreference("camera");
        // "carama" is the camera list's key. "camerapreset" appears only once a camera has been
        // chosen.
        choose(fragment.findPreference("carama"), "1");
        start.waitFor(() -> fragment.findPreference("camerapreset") != null);
        choose(fragment.findPreference("camerapreset"), "0");
        // Camera 1 with preset 0 is listed as "Porch|Door" and stored as {"id":1,"preset":0}.
        start.waitFor(() -> UserSteps.titles(camera).equals("Porch|Door"));
        assertEquals("{\"id\":1,\"preset\":0}", scene.get("camera").toString());

        // Opening the scene's details loads the camera's video stream. Finishing that activity
        // returns to the editor.
        UserSteps.openScene(start, "Evening", "Dimmer").getActivity().finish();
        start.waitFor(() -> start.box.getRequests().contains("camera/1/videostream.cgi"));
        // "-1" means no camera, and the scene is then stored without a "camera" key.
        choose(fragment.findPreference("carama"), "-1");
        start.waitFor(() -> UserSteps.titles(camera).equals("No camera"));
        assertNull(scene.get("camera"));

        PreferenceCategory switches = fragment.findPreference("switches");
        // The blind goes down when the scene goes on and does nothing when it goes off. It is
        // stored second, after the dimmer.
        UserSteps.addSwitch(start, fragment, "Sunscreen", "down", "nothing");
        start.waitFor(() -> UserSteps.titles(switches).equals("Dimmer|Sunscreen|Add"));
        assertEquals("somfy", scene.getAsJsonArray("switches").get(1).getAsJsonObject().get("type").getAsString());
        SceneDetailFragment details = UserSteps.openScene(start, "Evening", "Sunscreen");
        UserSteps.clickOn(details.getActivity(), details.listView, "Evening");
        // Turning the scene on moves the first stored blind down.
        start.waitFor(() -> start.stored("somfy", 0).get("status").getAsString().equals("down"));

        // Index 1 is the blind, between the Dimmer and Add entries.
        switches.getPreference(1).performClick();
        start.idle();
        UserSteps.clickText(fragment.getActivity(), "Delete");
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> UserSteps.titles(switches).equals("Dimmer|Add"));
        assertEquals(1, scene.getAsJsonArray("switches").size());
        start.stop();
    }

    /** Picks the value in the list preference's dialog, as its entry is tapped. */
    private static void choose(Preference list, String value) {
        // Only the change listener runs, as it does on a tap; the preference's own value is not
        // set here. idle() lets the resulting requests and redraws finish.
        list.callChangeListener(value);
        AppStart.idle();
    }
}
