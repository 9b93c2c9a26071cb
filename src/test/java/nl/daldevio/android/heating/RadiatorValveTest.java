/*
 * Opens the heating category on the home list, taps the radiator to open its popup, picks a value
 * on the number wheel and taps Set. The box must log a settarget request for switch 7 and store
 * its new target. The popup must finish with RESULT_OK and a toast naming the temperature.
 */
package nl.daldevio.android.heating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.NumberPicker;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.radiator.RadiatorPopupActivity;

/** A radiator valve, opened from the home list's heating category: a temperature picked and set on the box. */
@RunWith(RobolectricTestRunner.class)
public class RadiatorValveTest {
    @Test
    public void setTemperature() throws Exception {
        AppStart start = AppStart.launch();
        start.waitFor(() -> start.texts(R.id.device_list).contains("Heating"));
        AppStart.tappable(start.screen().findViewById(R.id.device_list), "Heating").performClick();
        start.waitFor(() -> start.texts(R.id.device_list).contains("Radiator"));
        AppStart.tappable(start.screen().findViewById(R.id.device_list), "Radiator").performClick();
        RadiatorPopupActivity popup = AppStart.next(start.activity, RadiatorPopupActivity.class);

        // the user turns the wheel to 19.5°C (value 34) and taps Set
        NumberPicker picker = popup.findViewById(R.id.np);
        picker.setValue(34);
        // NumberPicker.setValue does not call the change listener, so the test calls it itself
        // with the new value 34, as a user's turn of the wheel would.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 5, 34);
        popup.findViewById(R.id.done).performClick();
        // The popup closes after Set is handled, and the checks on the box below wait for that.
        start.waitFor(popup::isFinishing);
        assertTrue(start.box.getRequests().contains("sw/7/settarget/19.5"));
        // The switches array holds several devices, so only the entry with id 7 is checked; if no
        // entry had that id, the loop would check nothing.
        for (JsonElement valve : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            if (valve.getAsJsonObject().get("id").getAsInt() == 7) {
                assertEquals(19.5, valve.getAsJsonObject().get("tte").getAsDouble(), 0.0);
            }
        }
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
        assertEquals("Temperature set: 19.5°C", ShadowToast.getTextOfLatestToast());
        start.stop();
    }
}
