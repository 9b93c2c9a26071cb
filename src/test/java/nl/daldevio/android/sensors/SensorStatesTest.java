/*
 * Pure mapping checks with no screen involved. One maps the box's status strings to State, and one
 * maps each sensor or switch type with a State to list wording. One checks how a lock's two
 * statuses combine, and one reads a lock log reply with LoxxSensorLogResponse and words each
 * entry.
 */
package nl.daldevio.android.sensors;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.device.sensor.SensorListItem;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.Sensor.SensorType;
import nl.daldevio.library.device.Sensor.State;
import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxSensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.loxx.LoxxStatus;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.response.LoxxSensorLogResponse;

/** How the states the box reports for sensors and Loxx locks read in the sensor lists and logs. */
@RunWith(RobolectricTestRunner.class)
public class SensorStatesTest {
    @Test
    public void theBoxStatusValuesMapToSensorStates() {
        assertEquals(State.Active, State.fromString("yes"));
        assertEquals(State.Active, State.fromString("1"));
        assertEquals(State.Inactive, State.fromString("no"));
        assertEquals(State.Inactive, State.fromString("2"));
        // "0" maps to Active2, not Active; any other string, and null, map to Unknown.
        assertEquals(State.Active2, State.fromString("0"));
        assertEquals(State.Unknown, State.fromString("maybe"));
        assertEquals(State.Unknown, State.fromString(null));
    }

    @Test
    public void eachSensorTypeDescribesItsState() {
        assertEquals("Open", SensorListItem.describeState(SensorType.Contact, State.Active));
        assertEquals("Closed", SensorListItem.describeState(SensorType.Contact, State.Inactive));
        // A doorbell reads "Ringing" on Inactive, not on Active.
        assertEquals("Ringing", SensorListItem.describeState(SensorType.Doorbell, State.Inactive));
        assertEquals("Motion", SensorListItem.describeState(SensorType.Motion, State.Active));
        assertEquals("detected", SensorListItem.describeState(SensorType.Smoke, State.Active));
        assertEquals("Tested", SensorListItem.describeState(SensorType.Smoke, State.Inactive));
        // Smoke868 words Inactive as "OK", where Smoke words it as "Tested".
        assertEquals("OK", SensorListItem.describeState(SensorType.Smoke868, State.Inactive));
        assertEquals("Dark", SensorListItem.describeState(SensorType.LightIntensity, State.Active));
        assertEquals("Light", SensorListItem.describeState(SensorType.LightIntensity, State.Inactive));
        assertEquals("Leakage detected", SensorListItem.describeState(SensorType.Leakage, State.Active));
        // Remote has no wording of its own for Active, so it reads "Unknown".
        assertEquals("Unknown", SensorListItem.describeState(SensorType.Remote, State.Active));
        // `describeState` also takes a SwitchType; the lock's Active2 reads "Unlocked".
        assertEquals("Unlocked", SensorListItem.describeState(SwitchType.Loxx, State.Active2));
    }

    @Test
    public void aLoxxLockIsOpenOnlyWhenLockAndDoorAreOpen() {
        assertEquals(State.Inactive, new Loxx(9, LoxxStatus.Open, LoxxStatus.Closed, LoxxStance.Day).getState());
        assertEquals(State.Inactive, new Loxx(9, LoxxStatus.Closed, LoxxStatus.Open, LoxxStance.Day).getState());
        // Only when both statuses are Open is the lock Active; one Closed makes it Inactive.
        assertEquals(State.Active, new Loxx(9, LoxxStatus.Open, LoxxStatus.Open, LoxxStance.Day).getState());
    }

    @Test
    public void aLoxxLogReadsNewestFirstWithItsEvents() throws Exception {
        // The reply lists entries oldest first, at 07:30, 12:00 and 22:10.
        String box = "{\"status\": \"ok\", \"version\": \"3.40\", \"request\": {\"route\": \"/sw/get/9/log\"}, \"response\": ["
                + "{\"t\": \"2026-11-02 07:30:00\", \"e\": \"mode\", \"m\": \"day\", \"s\": \"app\"},"
                + "{\"t\": \"2026-11-02 12:00:00\", \"e\": \"open\", \"m\": \"day\", \"s\": \"remote\"},"
                + "{\"t\": \"2026-11-02 22:10:00\", \"e\": \"close\", \"m\": \"night\", \"s\": \"lock\"}]}";
        List<String> described = new ArrayList<>();
        for (SensorLogEntry entry : new LoxxSensorLogResponse(box).getEntries()) {
            described.add(SensorListItem.describeLogEntry((LoxxSensorLogEntry) entry));
        }
        // The entries come back newest first: the close in night mode, then the remote open, then
        // the mode change.
        assertEquals(List.of("Closed and locked (night)", "Unlocked and opened", "Day mode"), described);
    }
}
