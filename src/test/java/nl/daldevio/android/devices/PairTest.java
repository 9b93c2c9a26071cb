/*
 * Adds an energy socket named Fridge with a learned code, then checks the box's request log and
 * its stored device. The app must have asked sw/pairpro, and the box must keep Fridge as type
 * proswitch with a first code of six hex characters. The Devices list must then show Fridge.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add: an energy socket paired with the box; the box keeps it with the code it paired, and lists it. */
@RunWith(RobolectricTestRunner.class)
public class PairTest {
    @Test
    public void energySocketIsPairedAndKept() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Energy socket", "Fridge");
        AddSteps.code(start, add, "learn_code");

        JsonObject fridge = AddSteps.save(start, add, "switches", "Fridge");
        assertTrue(start.box.getRequests().contains("sw/pairpro"));
        assertEquals("proswitch", fridge.get("type").getAsString());
        // The pattern allows exactly six characters from 0-9 and A-F, so lowercase or other
        // lengths fail.
        assertTrue(fridge.getAsJsonArray("codes").get(0).getAsString().matches("[0-9A-F]{6}"));

        // Reopening Devices and idling reloads the list that is searched for Fridge.
        start.menu("Devices");
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Fridge"));
        start.stop();
    }
}
