/*
 * Turns on the LED strip with id 21 from its row, then opens the colour picker by tapping the row.
 * It drags the colour temperature bar and then the dimmer, waits for each request to reach the
 * box, and closes the picker. The test then checks the colour the box stored and the brightness
 * text on the row.
 */
package nl.daldevio.android.lights;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;

/** A 2-channel smart LED light from "Switches and lights": turned on, then its colour temperature and brightness set in the picker. */
@RunWith(RobolectricTestRunner.class)
public class SmartLedTest {
    @Test
    public void ledTurnsOnAndTakesColourTemperatureAndBrightness() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Switches and lights").performClick();
        start.row(R.id.device_list, "LED strip").findViewById(R.id.row_switch_button_on).performClick();
        // The On tap is answered asynchronously; the test waits until the box reports the light as
        // on.
        start.waitFor(() -> "on".equals(start.status(21)));

        start.row(R.id.device_list, "LED strip").performClick();
        // Lets the row tap finish adding the picker dialog, so the lookup by tag below can find
        // it.
        start.idle();
        DialogFragment picker = (DialogFragment) start.activity.getSupportFragmentManager().findFragmentByTag(ColorPickerFragment.LOG_TAG);
        View dialog = picker.getDialog().getWindow().getDecorView();
        // After the temperature drag, the request carries 150 with the brightness still at 50.
        AppStart.drag((SeekBar) dialog.findViewById(R.id.colorTemperatureMapProgress), 150);
        start.waitFor(() -> start.box.getRequests().contains("sw/21/on/150/0/50"));
        // A dimmer progress of 79 arrives at the box as 80, in the request and in what the box
        // stores.
        AppStart.drag((SeekBar) dialog.findViewById(R.id.dimmer_bar), 79);
        start.waitFor(() -> start.box.getRequests().contains("sw/21/on/150/0/80"));
        dialog.findViewById(R.id.done).performClick();
        start.idle();

        // The stored colour keeps the temperature, 150, under "hue" and the brightness under
        // "bri".
        JsonObject color = start.stored("switches", 21).getAsJsonObject("color");
        assertEquals(150, color.get("hue").getAsInt());
        assertEquals(80, color.get("bri").getAsInt());
        assertEquals("80%", ((TextView) start.row(R.id.device_list, "LED strip").findViewById(R.id.row_basic_subtext)).getText().toString());
        start.stop();
    }
}
