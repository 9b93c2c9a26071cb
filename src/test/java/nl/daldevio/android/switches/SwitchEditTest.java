/*
 * Renames the switch Hall (id 2) through its edit screen and checks both the box and the home
 * list. The screen first reads the switch's codes and timers with sw/get/2/all. The save sends
 * sw/edit/2/{name}/{favorite}/{type}, and the box stores each part under its key, so the stored
 * name changes and the home list shows the new one.
 */
package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;

/** A long press on Hall in the home list, Edit in the action bar: the edit screen shows its code; renamed and saved. */
@RunWith(RobolectricTestRunner.class)
public class SwitchEditTest {
    @Test
    public void theEditScreenRenamesTheSwitchOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        ActivityController<DeviceEditActivity> edit = HomeList.openEdit(start, "Hall");
        SwitchEditFragment fragment = (SwitchEditFragment) edit.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        start.waitFor(() -> fragment.findPreference("codePrefA1B2C3") != null);

        EditTextPreference name = fragment.findPreference("name");
        assertEquals("Hall", name.getText());
        rename(name, "Front hall");
        shadowOf(edit.get()).clickMenuItem(R.id.menu_save);
        // A successful save finishes the activity, which is what this wait looks for.
        start.waitFor(() -> edit.get().isFinishing());

        assertTrue(start.box.getRequests().contains("sw/get/2/all"));
        assertTrue(start.box.getRequests().contains("sw/edit/2/Front hall/no/switch"));
        assertEquals("Front hall", start.stored("switches", 2).get("name").getAsString());
        start.row(R.id.device_list, "Front hall");
        start.stop();
    }

    /** What the name dialog's OK does with the typed text. */
    static void rename(EditTextPreference name, String text) {
        if (name.callChangeListener(text)) {
            name.setText(text);
        }
    }
}
