/*
 * Opens the level popup for the dimmer socket Desk socket and drags it from 40 to 75. The check is
 * that the box receives the socket's own request form and stores both the level and the on state
 * for switch 25.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

/** Home list, "Switches and lights" opened, the dimmer socket's row opens the level popup; dragging to 75% sets its level. */
@RunWith(RobolectricTestRunner.class)
public class DimmerSocketLevelTest {
    @Test
    public void theLevelPopupSetsTheSocketsLevelOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        ((View) start.row(R.id.device_list, "Desk socket").findViewById(R.id.row_switch_button_on).getParent().getParent()).performClick();
        ShadowActivity.IntentForResult popup = shadowOf(start.activity).getNextStartedActivityForResult();
        ActivityController<DimmerPopupActivity> dialog = Robolectric.buildActivity(DimmerPopupActivity.class, popup.intent).setup();
        SeekBar bar = dialog.get().findViewById(R.id.dimmer_bar);
        // The box data starts this socket at 40.
        assertEquals(40, bar.getProgress());
        AppStart.drag(bar, 75);
        // Unlike the Dimmer's sw/dim form, the socket's request names switch 25, on, and the level
        // 75.
        start.waitFor(() -> start.box.getRequests().contains("sw/25/on/0/0/75"));
        assertEquals(75, start.stored("switches", 25).get("dimlevel").getAsInt());
        // Setting a level also leaves the socket on in the box's state.
        assertEquals("on", start.status(25));
        start.stop();
    }
}
