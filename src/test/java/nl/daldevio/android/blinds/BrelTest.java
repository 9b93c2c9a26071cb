/*
 * Opens the blinds group on the home list, taps the Brel blind's three buttons in turn, and after
 * each tap waits until the box's stored status for switch 23 changes. It then checks the box's
 * last three requests, in order.
 */
package nl.daldevio.android.blinds;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** A Brel blind from "Blinds and curtains" on the home list: down, up and stop (the row's three buttons). */
@RunWith(RobolectricTestRunner.class)
public class BrelTest {
    @Test
    public void brelGoesDownUpAndStops() throws Exception {
        AppStart start = AppStart.launch();
        // Tapping the group row opens it, which makes its device rows appear in the same list.
        start.row(R.id.device_list, "Blinds and curtains").performClick();
        // The buttons do not map in screen order: button1 sends down, button3 up and button2 stop.
        start.row(R.id.device_list, "Brel blind").findViewById(R.id.row_button1).performClick();
        start.waitFor(() -> "down".equals(start.status(23)));
        start.row(R.id.device_list, "Brel blind").findViewById(R.id.row_button3).performClick();
        start.waitFor(() -> "up".equals(start.status(23)));
        start.row(R.id.device_list, "Brel blind").findViewById(R.id.row_button2).performClick();
        start.waitFor(() -> "stop".equals(start.status(23)));

        List<String> asked = start.box.getRequests();
        // Start-up sends requests of its own first, so only the tail is compared; with 12 requests
        // this is subList(9, 12).
        assertEquals(List.of("sw/23/down", "sw/23/up", "sw/23/stop"), asked.subList(asked.size() - 3, asked.size()));
        start.stop();
    }
}
