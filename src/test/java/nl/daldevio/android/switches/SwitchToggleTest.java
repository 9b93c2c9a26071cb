package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Switches from the home list: the favorite Lamp, and Hall from the opened "Switches and lights" category. */
@RunWith(RobolectricTestRunner.class)
public class SwitchToggleTest {
    @Test
    public void switchesTurnOnFromTheHomeListAndFromTheirCategory() throws Exception {
        AppStart start = AppStart.launch();
        HomeList.click(start, "Lamp", R.id.row_switch_button_on);
        start.waitFor(() -> "on".equals(status(start, 0)));

        HomeList.waitForRow(start, "Switches and lights").performClick();
        HomeList.click(start, "Hall", R.id.row_switch_button_on);
        start.waitFor(() -> "on".equals(status(start, 2)));
        HomeList.click(start, "Lamp", R.id.row_switch_button_off);
        start.waitFor(() -> "off".equals(status(start, 0)));

        assertTrue(start.box.getRequests().containsAll(List.of("sw/0/on", "sw/2/on", "sw/0/off")));
        assertEquals("on", status(start, 2));
        start.stop();
    }

    /** The switch with the id as the box keeps it. */
    static JsonObject device(AppStart start, int id) {
        for (JsonElement e : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String status(AppStart start, int id) {
        return device(start, id).get("status").getAsString();
    }
}
