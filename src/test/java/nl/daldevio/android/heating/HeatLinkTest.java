/*
 * Opens the HeatLink screen and, once the box has answered, checks the room temperature and the
 * comfort preset's 21.5°C, then taps COMFORT. The tap must send a settarget request with 21.5,
 * after which the box's record holds that target and a null timer.
 */
package nl.daldevio.android.heating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** HeatLink: the room temperature that the box reads, and a preset tapped: sent as the target temperature, without a timer. */
@RunWith(RobolectricTestRunner.class)
public class HeatLinkTest {
    @Test
    public void roomTemperatureAndPreset() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("HeatLink");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("COMFORT"));
        assertEquals("19.5°C", start.texts(R.id.room_temperature).get(0));
        assertTrue(start.texts(R.id.content_frame).contains("21.5°C"));

        AppStart.tappable(start.screen().findViewById(R.id.preset_holder), "COMFORT").performClick();
        // The request's last segment is 0, and the box then stores ttm as JSON null rather than a
        // number.
        start.waitFor(() -> start.box.getRequests().contains("hl/0/settarget/21.5/0"));
        JsonObject heatLink = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("heatlinks").get(0).getAsJsonObject();
        assertEquals(21.5, heatLink.get("tte").getAsDouble(), 0.0);
        assertTrue(heatLink.get("ttm").isJsonNull());
        start.stop();
    }
}
