/*
 * Expands "Switches and lights" and taps the colour LED (id 22), which shows the colour picker
 * dialog, then touches the left edge of its colour map. It waits for the box to store a saturated
 * colour and taps Done. It then checks that the light is on at brightness 50 with a hue below 30.
 */
package nl.daldevio.android.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;

/** A 5-channel smart LED light from "Switches and lights": a colour picked on the picker's colour map. */
@RunWith(RobolectricTestRunner.class)
public class ColourLedTest {
    @Test
    public void colourLedTakesThePickedColour() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        start.row(R.id.device_list, "Colour LED").performClick();
        start.idle();
        // The picker is found by its fragment tag, since it is a DialogFragment of the main
        // activity rather than a started activity.
        DialogFragment picker = (DialogFragment) start.activity.getSupportFragmentManager().findFragmentByTag(ColorPickerFragment.LOG_TAG);
        View dialog = picker.getDialog().getWindow().getDecorView();
        // The decor view is measured at exactly 720 wide and at most 1280 high, then laid out at
        // its measured height, so the map has a real height before it is touched.
        dialog.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        dialog.layout(0, 0, 720, dialog.getMeasuredHeight());
        View map = dialog.findViewById(R.id.colormap);
        long now = SystemClock.uptimeMillis();
        // The touch is at x 2 and at half the map's laid-out height.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 2, map.getHeight() / 2f, 0));
        start.waitFor(() -> start.stored("switches", 22).getAsJsonObject("color").get("sat").getAsInt() > 0);
        dialog.findViewById(R.id.done).performClick();
        start.idle();

        JsonObject color = start.stored("switches", 22).getAsJsonObject("color");
        assertEquals("on", start.status(22));
        assertEquals(50, color.get("bri").getAsInt());
        // Only an upper bound is checked for the hue, not an exact value.
        assertTrue(color.get("hue").getAsInt() < 30);
        start.stop();
    }
}
