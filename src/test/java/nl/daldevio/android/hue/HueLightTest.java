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
import nl.daldevio.android.lights.Rows;

/** A Hue light from "Switches and lights" on the home list: turned on, then a colour picked on the colour map. */
@RunWith(RobolectricTestRunner.class)
public class HueLightTest {
    @Test
    public void hueLightTurnsOnAndTakesThePickedColour() throws Exception {
        AppStart start = AppStart.launch();
        Rows.open(start, "Switches and lights", "Hue lamp");
        Rows.click(start, "Hue lamp", R.id.row_switch_button_on);
        start.waitFor(() -> "on".equals(Rows.status(start, 20)));

        Rows.click(start, "Hue lamp", R.id.row_switch_button_color);
        start.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View map = dialog.findViewById(R.id.colormap);
        map.layout(0, 0, 180, 100);
        long now = SystemClock.uptimeMillis();
        // a touch near the colour map's left edge, where it is red
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, 50, 0));
        start.waitFor(() -> Rows.device(start, "switches", 20).getAsJsonObject("color").get("sat").getAsInt() > 0);

        JsonObject color = Rows.device(start, "switches", 20).getAsJsonObject("color");
        assertEquals("on", Rows.status(start, 20));
        assertEquals(80, color.get("bri").getAsInt());
        assertTrue(start.box.getRequests().contains("sw/20/on"));
        start.stop();
    }
}
