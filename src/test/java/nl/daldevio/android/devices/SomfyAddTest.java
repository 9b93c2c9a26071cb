package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.DeviceAddActivity;

/** Menu Devices, add, Somfy blind: Patio awning with the code that the box generates; the form shows it and the box keeps it. */
@RunWith(RobolectricTestRunner.class)
public class SomfyAddTest {
    @Test
    public void somfyTakesTheGeneratedCode() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Blinds and curtains", "Somfy blind", "Patio awning");
        // The box generates this code over sf/generate instead of learning one.
        AddSteps.code(start, add, "generate_code");
        // Read before saving, this is the generated code; the box must keep the same one.
        String shown = AddSteps.form(add).findPreference("code").getSummary().toString();

        JsonObject awning = AddSteps.save(start, add, "somfy", "Patio awning");
        assertTrue(start.box.getRequests().contains("sf/generate"));
        assertEquals(shown, awning.getAsJsonArray("codes").get(0).getAsString());
        start.stop();
    }
}
