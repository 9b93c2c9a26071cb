package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add, Switch: Shed with the code that the box generates; the form shows it and the box keeps it. */
@RunWith(RobolectricTestRunner.class)
public class GeneratedCodeTest {
    @Test
    public void switchTakesTheGeneratedCode() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Switch", "Shed");
        AddSteps.code(start, add, "generate_code");
        // The form's summary holds the code the box generated.
        String shown = AddSteps.form(add).findPreference("code").getSummary().toString();

        JsonObject shed = AddSteps.save(start, add, "switches", "Shed");
        // The code came from the box's generate route.
        assertTrue(start.box.getRequests().contains("sw/generatekaku"));
        assertEquals(shown, shed.getAsJsonArray("codes").get(0).getAsString());
        start.stop();
    }
}
