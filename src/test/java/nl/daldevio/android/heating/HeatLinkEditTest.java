/*
 * Opens the HeatLink's edit form from the devices list, sets the comfort and sleep presets through
 * their change listeners and saves. It then checks the edit request, the presets the box stored
 * and the HeatLink screen, which must show both new temperatures.
 */
package nl.daldevio.android.heating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.scenes.UserSteps;

import static org.robolectric.Shadows.shadowOf;

/** Menu Devices, HeatLink, Edit: its comfort and sleep presets picked and saved; the box keeps them and the HeatLink screen shows them. */
@RunWith(RobolectricTestRunner.class)
public class HeatLinkEditTest {
    @Test
    public void editedPresetsAreKeptAndShown() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        ListView list = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        // The row is looked up by its text rather than by a fixed position, and the same index is
        // passed as both position and id.
        int position = UserSteps.rowOf(list, "HeatLink");
        list.performItemClick(null, position, position);
        start.screen().findViewById(R.id.menu_edit).performClick();
        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        PreferenceFragmentCompat presets = (PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Values go in as strings, as an edit dialog would hand them over; the listener applies
        // them.
        presets.findPreference("preset_comfort").callChangeListener("23.0");
        presets.findPreference("preset_sleep").callChangeListener("16.5");
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        start.waitFor(edit::isFinishing);

        // The edit request carries four temperatures; only the last two, 23.0 and 16.5, are set
        // here, and the first two are what the form already had.
        assertTrue(start.box.getRequests().contains("hl/edit/0/H1/20.0/15.0/23.0/16.5"));
        JsonArray kept = start.stored("heatlinks", 0).getAsJsonArray("presets");
        // The box keeps the presets as an array: index 2 must now hold the comfort value and index
        // 3 the sleep value, compared with zero tolerance.
        assertEquals(23.0, kept.get(2).getAsJsonObject().get("te").getAsDouble(), 0.0);
        assertEquals(16.5, kept.get(3).getAsJsonObject().get("te").getAsDouble(), 0.0);
        start.menu("HeatLink");
        start.waitFor(() -> start.texts(R.id.content_frame).containsAll(List.of("23.0°C", "16.5°C")));
        start.stop();
    }
}
