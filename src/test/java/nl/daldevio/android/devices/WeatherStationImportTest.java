/*
 * Opens the weather station's edit form from the devices list, waits for the sensors the box
 * reports, clicks every sensor except the rain meter and saves. It then checks that the box stored
 * the thermometer and wind meter at index 1 of their lists, while the rain meters stay at one.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;

/** Menu Devices, Weather station, Edit: the sensors it receives are listed; the thermometer and wind meter checked are imported. */
@RunWith(RobolectricTestRunner.class)
public class WeatherStationImportTest {
    @Test
    public void checkedSensorsAreImported() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        ListView list = AppStart.find(start.screen().findViewById(R.id.content_frame), ListView.class);
        // A ListView only builds rows near what is shown, so the list is scrolled to its end to
        // make the weather station's row exist before it is tapped.
        list.setSelection(list.getAdapter().getCount() - 1);
        AppStart.tap(start.row(R.id.content_frame, "Weather station"));
        start.idle();
        start.screen().findViewById(R.id.menu_edit).performClick();
        // The edit screen is built from the intent the list screen started, since Robolectric
        // records the start but does not launch the activity.
        DeviceEditActivity edit = Robolectric.buildActivity(DeviceEditActivity.class, shadowOf(start.activity).getNextStartedActivity()).setup().get();
        PreferenceFragmentCompat form = (PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The sensor list fills after the box answers, so the test waits for one of the expected
        // titles before checking all three.
        start.waitFor(() -> AppStart.texts(AppStart.screen(edit)).contains("Wind meter"));
        assertTrue(AppStart.texts(AppStart.screen(edit)).containsAll(java.util.List.of("Thermometer 1", "Rain meter", "Wind meter")));

        PreferenceCategory sensors = form.findPreference("sensor_cat_pref");
        for (int i = 0; i < sensors.getPreferenceCount(); i++) {
            // A click checks a sensor; skipping only the rain meter leaves the thermometer and
            // wind meter checked.
            if (!sensors.getPreference(i).getTitle().toString().equals("Rain meter")) {
                sensors.getPreference(i).performClick();
            }
        }
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        start.waitFor(edit::isFinishing);
        assertEquals("6B10D1", start.stored("thermometers", 1).get("code").getAsString());
        assertEquals("6B10D3", start.stored("windmeters", 1).get("code").getAsString());
        // The rain meter was left unchecked, so the box's rain meter list still holds its single
        // entry.
        assertEquals(1, start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("rainmeters").size());
        start.stop();
    }
}
