package nl.daldevio.android.blinds;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** An ASUN switch (awning) from "Blinds and curtains" on the home list: its first button sends it down, its second up. */
@RunWith(RobolectricTestRunner.class)
public class AsunTest {
    @Test
    public void asunGoesDownAndUp() throws Exception {
        AppStart start = AppStart.launch();
        start.row(R.id.device_list, "Blinds and curtains").performClick();
        start.row(R.id.device_list, "Awning").findViewById(R.id.row_switch_button_one).performClick();
        // Each click waits for the box's stored status of switch 24, so the two requests reach the
        // box in this order.
        start.waitFor(() -> "down".equals(start.status(24)));
        start.row(R.id.device_list, "Awning").findViewById(R.id.row_switch_button_two).performClick();
        start.waitFor(() -> "up".equals(start.status(24)));

        List<String> asked = start.box.getRequests();
        // The request list also holds the launch's earlier requests, so only its last two are
        // compared.
        assertEquals(List.of("sw/24/down", "sw/24/up"), asked.subList(asked.size() - 2, asked.size()));
        start.stop();
    }
}
