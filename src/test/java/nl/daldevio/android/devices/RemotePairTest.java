/*
 * Adds a smart remote named Bedside remote with a learned code, then checks the box's request log
 * and its sensor list. The app must have asked kks/sensorlearn. The box must keep the remote in
 * kakusensors, not in switches, as type remote with exactly one code. The Devices list must then
 * show it.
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

/** Menu Devices, add: a smart remote whose code the box learns; the box keeps it with its sensors, and the list shows it. */
@RunWith(RobolectricTestRunner.class)
public class RemotePairTest {
    @Test
    public void remoteIsLearnedAndKept() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Smart remote", "Bedside remote");
        AddSteps.code(start, add, "learn_code");

        // The remote is looked for in the kakusensors list; if it is missing there, save throws
        // with the box's request log.
        JsonObject remote = AddSteps.save(start, add, "kakusensors", "Bedside remote");
        assertTrue(start.box.getRequests().contains("kks/sensorlearn"));
        assertEquals("remote", remote.get("type").getAsString());
        // A remote is kept with exactly one learned code.
        assertEquals(1, remote.getAsJsonArray("codes").size());

        start.menu("Devices");
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Bedside remote"));
        start.stop();
    }
}
