/*
 * Opens the blinds group on the home list and presses the Somfy sunscreen's three buttons in
 * screen order. After each press it waits until the box's stored status for that screen changes.
 * It then checks that the last three requests were down, stop and up.
 */
package nl.daldevio.android.blinds;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** A Somfy sunscreen from "Blinds and curtains" on the home list: down, stop and up (the row's three buttons). */
@RunWith(RobolectricTestRunner.class)
public class SomfyTest {
    @Test
    public void somfyGoesDownStopsAndGoesUp() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Blinds and curtains").performClick();
        start.row(R.id.device_list, "Sunscreen").findViewById(R.id.row_button1).performClick();
        // AppStart.status reads only the box's "switches" list, and a Somfy device is kept under
        // "somfy", so the local helper is used instead.
        start.waitFor(() -> "down".equals(status(start)));
        start.row(R.id.device_list, "Sunscreen").findViewById(R.id.row_button2).performClick();
        start.waitFor(() -> "stop".equals(status(start)));
        start.row(R.id.device_list, "Sunscreen").findViewById(R.id.row_button3).performClick();
        start.waitFor(() -> "up".equals(status(start)));

        List<String> asked = start.box.getRequests();
        // Somfy commands go under "sf/" rather than the switches' "sw/"; 0 is the device's id in
        // the box's somfy list.
        assertEquals(List.of("sf/0/down", "sf/0/stop", "sf/0/up"), asked.subList(asked.size() - 3, asked.size()));
        start.stop();
    }

    /**
     * Looks the device up by its "id" field, not by its position in the list, and throws if no
     * entry has id 0.
     */
    private static String status(AppStart start) {
        return start.stored("somfy", 0).get("status").getAsString();
    }
}
