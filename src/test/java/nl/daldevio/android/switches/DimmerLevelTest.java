/*
 * Opens the Dimmer's level popup from the home list and drags its bar from the box's level of 60
 * down to 30. The test then checks the box's request, the box's stored level and the row's text.
 * The popup's result intent is handed back by hand so the home row can show the new level.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.dimmer.DimmerPopupActivity;

/** Home list, "Switches and lights" opened, the Dimmer's row opens the level popup; dragging to 30% dims it. */
@RunWith(RobolectricTestRunner.class)
public class DimmerLevelTest {
    @Test
    public void theLevelPopupSetsTheDimLevelOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        // the row body (around its on/off buttons) opens the level popup
        ((View) start.row(R.id.device_list, "Dimmer").findViewById(R.id.row_switch_button_on).getParent().getParent()).performClick();
        ShadowActivity.IntentForResult popup = shadowOf(start.activity).getNextStartedActivityForResult();
        // The popup must be DimmerPopupActivity; the next line builds it from this intent so it
        // reads the same switch.
        assertEquals(DimmerPopupActivity.class.getName(), popup.intent.getComponent().getClassName());

        ActivityController<DimmerPopupActivity> dialog = Robolectric.buildActivity(DimmerPopupActivity.class, popup.intent).setup();
        SeekBar bar = dialog.get().findViewById(R.id.dimmer_bar);
        // The bar starts at the level the box data gives the Dimmer.
        assertEquals(60, bar.getProgress());
        AppStart.drag(bar, 30);
        // The request path carries switch id 1 and the level 30.
        start.waitFor(() -> start.box.getRequests().contains("sw/dim/1/30"));
        dialog.get().findViewById(R.id.done).performClick();
        assertTrue(dialog.get().isFinishing());
        // The popup's own result intent is returned, so the row can read the new level from it.
        shadowOf(start.activity).receiveResult(popup.intent, Activity.RESULT_OK, shadowOf(dialog.get()).getResultIntent());

        // The box's stored switch 1 now holds 30, the same value the row shows as 30%.
        assertEquals(30, start.stored("switches", 1).get("dimlevel").getAsInt());
        assertTrue(AppStart.texts(start.row(R.id.device_list, "Dimmer")).contains("30%"));
        start.stop();
    }
}
