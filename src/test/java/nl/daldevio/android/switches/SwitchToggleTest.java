/*
 * Turns switches on and off with the home list's row buttons and checks the status that the box
 * keeps per switch id: Lamp is 0, Hall is 2. Each button sends sw/{id}/on or sw/{id}/off, which
 * sets only that device's status.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Switches from the home list: the favorite Lamp, and Hall from the opened "Switches and lights" category. */
@RunWith(RobolectricTestRunner.class)
public class SwitchToggleTest {
    @Test
    public void switchesTurnOnFromTheHomeListAndFromTheirCategory() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Lamp").findViewById(R.id.row_switch_button_on).performClick();
        start.waitFor(() -> "on".equals(start.status(0)));

        // Hall's row is looked up only after the category has been opened.
        start.row(R.id.device_list, "Switches and lights").performClick();
        start.row(R.id.device_list, "Hall").findViewById(R.id.row_switch_button_on).performClick();
        start.waitFor(() -> "on".equals(start.status(2)));
        start.row(R.id.device_list, "Lamp").findViewById(R.id.row_switch_button_off).performClick();
        start.waitFor(() -> "off".equals(start.status(0)));

        assertTrue(start.box.getRequests().containsAll(List.of("sw/0/on", "sw/2/on", "sw/0/off")));
        // Hall is still on after Lamp went off, because each command changes only its own switch.
        assertEquals("on", start.status(2));
        start.stop();
    }
}
