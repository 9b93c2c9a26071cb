package nl.daldevio.android.scenes;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.scene.SceneDetailFragment;

/** Scenes menu entry: a scene that was removed from the box meanwhile can't be turned on; the box's error is shown. */
@RunWith(RobolectricTestRunner.class)
public class SceneGoneTest {
    @Test
    public void turningOnASceneTheBoxNoLongerHasShowsTheError() throws Exception {
        AppStart start = AppStart.launch();
        SceneDetailFragment scene = UserSteps.openScene(start, "Evening", "Dimmer");
        // Removing the scene from the box's state after its details are open leaves the app
        // holding a scene the box no longer has.
        start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").remove(0);

        // The app still sends "gp/0/on", and the box's error is shown as "Something went wrong".
        UserSteps.clickOn(scene.getActivity(), scene.listView, "Evening");
        start.waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(start.box.getRequests().contains("gp/0/on"));
        start.stop();
    }
}
