/*
 * Expands "Switches and lights" on the home list, turns the Hue lamp (id 20) on, then opens its
 * colour dialog and touches the colour map. The box must then hold a colour with saturation above
 * 0 and brightness 80, and still report the lamp as on.
 */
package nl.daldevio.android.hue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** A Hue light from "Switches and lights" on the home list: turned on, then a colour picked on the colour map. */
@RunWith(RobolectricTestRunner.class)
public class HueLightTest {
    @Test
    public void hueLightTurnsOnAndTakesThePickedColour() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        start.row(R.id.device_list, "Hue lamp").findViewById(R.id.row_switch_button_on).performClick();
        start.waitFor(() -> "on".equals(start.status(20)));

        start.row(R.id.device_list, "Hue lamp").findViewById(R.id.row_switch_button_color).performClick();
        start.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View map = dialog.findViewById(R.id.colormap);
        // The map is given a 180 by 100 size so that the touch at x 2, y 50 falls inside it, near
        // its left edge and half way down.
        map.layout(0, 0, 180, 100);
        long now = SystemClock.uptimeMillis();
        // a touch near the colour map's left edge, where it is red
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 50, 0));
        // Saturation above 0 shows the picked colour reached the box; the stored colour is read
        // again below for the other checks.
        start.waitFor(() -> start.stored("switches", 20).getAsJsonObject("color").get("sat").getAsInt() > 0);

        JsonObject color = start.stored("switches", 20).getAsJsonObject("color");
        assertEquals("on", start.status(20));
        assertEquals(80, color.get("bri").getAsInt());
        assertTrue(start.box.getRequests().contains("sw/20/on"));
        start.stop();
    }
}
