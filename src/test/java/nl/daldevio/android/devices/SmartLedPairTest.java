package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add: a smart LED light paired with the box; the box keeps it as a 2-channel LED light with the paired code. */
@RunWith(RobolectricTestRunner.class)
public class SmartLedPairTest {
    @Test
    public void ledLightIsPairedAndKept() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Smart LED light", "Desk light");
        // Pairing runs over sw/pairled before the save.
        AddSteps.code(start, add, "learn_code");

        JsonObject desk = AddSteps.save(start, add, "switches", "Desk light");
        assertTrue(start.box.getRequests().contains("sw/pairled"));
        // A smart LED is kept as led2ch, a two-channel type, not as proswitch like the energy
        // socket.
        assertEquals("led2ch", desk.get("type").getAsString());
        // One paired code is kept.
        assertEquals(1, desk.getAsJsonArray("codes").size());
        start.stop();
    }
}
