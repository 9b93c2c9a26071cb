/*
 * Adds a switch named Porch through AddSteps with a learned code, then checks the box's request
 * log and its stored switch. The stored first code must equal the code the form showed before
 * saving, and the type must be switch. Finally the Devices list must show Porch.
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

/** Menu Devices, add: a switch named Porch with the code the box learns; the box keeps it and the devices list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddSwitchTest {
    @Test
    public void addedSwitchIsKeptAndListed() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Switch", "Porch");
        AddSteps.code(start, add, "learn_code");
        // The code entry's summary is read before saving, as the code the user saw; the box's
        // stored first code must match it.
        String shown = AddSteps.form(add).findPreference("code").getSummary().toString();

        JsonObject porch = AddSteps.save(start, add, "switches", "Porch");
        assertTrue(start.box.getRequests().contains("sw/learn"));
        assertEquals(shown, porch.getAsJsonArray("codes").get(0).getAsString());
        assertEquals("switch", porch.get("type").getAsString());

        // Opening Devices again and idling lets the list reload from the box.
        start.menu("Devices");
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Porch"));
        start.stop();
    }
}
