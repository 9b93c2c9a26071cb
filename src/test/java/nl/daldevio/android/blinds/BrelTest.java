package nl.daldevio.android.blinds;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.lights.Rows;

/** A Brel blind from "Blinds and curtains" on the home list: down, up and stop (the row's three buttons). */
@RunWith(RobolectricTestRunner.class)
public class BrelTest {
    @Test
    public void brelGoesDownUpAndStops() throws Exception {
        AppStart start = AppStart.launch();
        Rows.open(start, "Blinds and curtains", "Brel blind");
        Rows.click(start, "Brel blind", R.id.row_button1);
        start.waitFor(() -> "down".equals(Rows.status(start, 23)));
        Rows.click(start, "Brel blind", R.id.row_button3);
        start.waitFor(() -> "up".equals(Rows.status(start, 23)));
        Rows.click(start, "Brel blind", R.id.row_button2);
        start.waitFor(() -> "stop".equals(Rows.status(start, 23)));

        List<String> asked = start.box.getRequests();
        assertEquals(List.of("sw/23/down", "sw/23/up", "sw/23/stop"), asked.subList(asked.size() - 3, asked.size()));
        start.stop();
    }
}
