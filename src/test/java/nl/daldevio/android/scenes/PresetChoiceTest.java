/*
 * Taps the Away preset block on the home screen and checks that the choice reaches both the box
 * and the app. The box's numeric preset is checked as 1, together with the request preset/1.
 */
package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.application.DaldeVioApplication;

/** The home screen's preset blocks: choosing Away sets the box's preset. */
@RunWith(RobolectricTestRunner.class)
public class PresetChoiceTest {
    @Test
    public void choosingAwayOnTheHomeScreenSetsTheBoxPreset() throws Exception {
        AppStart start = AppStart.launch();
        // The blocks are filled in asynchronously, so the test polls until a view tagged
        // Preset.Away appears.
        start.waitFor(() -> start.screen().findViewById(R.id.content_frame).findViewWithTag(Preset.Away) != null);
        View away = start.screen().findViewById(R.id.content_frame).findViewWithTag(Preset.Away);
        away.performClick();
        // Waits on both sides, because the box's state and the app's own preset update separately.
        start.waitFor(() -> start.box.getState().getAsJsonObject("get-sensors").get("preset").getAsInt() == 1
                && DaldeVioApplication.getInstance().getPreset() == Preset.Away);

        assertTrue(start.box.getRequests().contains("preset/1"));
        assertEquals(Preset.Away, DaldeVioApplication.getInstance().getPreset());
        start.stop();
    }
}
