package nl.daldevio.android.blinds;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.lights.Rows;

/** An ASUN switch (awning) from "Blinds and curtains" on the home list: its first button sends it down, its second up. */
@RunWith(RobolectricTestRunner.class)
public class AsunTest {
    @Test
    public void asunGoesDownAndUp() throws Exception {
        AppStart start = AppStart.launch();
        Rows.open(start, "Blinds and curtains", "Awning");
        Rows.click(start, "Awning", R.id.row_switch_button_one);
        start.waitFor(() -> "down".equals(Rows.status(start, 24)));
        Rows.click(start, "Awning", R.id.row_switch_button_two);
        start.waitFor(() -> "up".equals(Rows.status(start, 24)));

        List<String> asked = start.box.getRequests();
        assertEquals(List.of("sw/24/down", "sw/24/up"), asked.subList(asked.size() - 2, asked.size()));
        start.stop();
    }
}
