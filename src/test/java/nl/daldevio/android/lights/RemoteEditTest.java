/*
 * Renames the remote called "Key remote" through the screens a user would use: the Devices list
 * from the menu, a tap on its row, Edit in the action bar, a new name in the remote's edit form,
 * then Save. Robolectric only records the activity that Edit asks for, so the test builds the edit
 * screen itself from that recorded intent. It then checks the request the box received and the
 * name the box now keeps under id 5.
 */
package nl.daldevio.android.lights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.preference.EditTextPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.remote.RemoteEditFragment;

/** A remote from the menu's Devices list: picked, Edit in the action bar, renamed and saved on the box. */
@RunWith(RobolectricTestRunner.class)
public class RemoteEditTest {
    @Test
    public void remoteIsRenamedFromTheDevicesList() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        ListView list = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        // Stays -1 if no row matches. Rows that are not a DeviceHolder are skipped, and if several
        // rows carry the name, the last one wins.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof DeviceHolder && "Key remote".equals(((DeviceHolder) row).getDevice().getName())) {
                position = i;
            }
        }
        // No row view is passed; the position also serves as the row id.
        list.performItemClick(null, position, position);
        start.screen().findViewById(R.id.menu_edit).performClick();
        // The intent that the Edit click asked to start, taken from the list screen's record of
        // started activities.
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        ActivityController<DeviceEditActivity> edit = Robolectric.buildActivity(DeviceEditActivity.class, intent).setup();
        RemoteEditFragment fragment = (RemoteEditFragment) edit.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);

        EditTextPreference name = fragment.findPreference("name");
        // The listener is asked first, as the preference does for a user's entry; the text is
        // stored only if the listener accepts it.
        if (name.callChangeListener("Garage remote")) {
            name.setText("Garage remote");
        }
        shadowOf(edit.get()).clickMenuItem(R.id.menu_save);
        // Waits for the edit screen to finish after Save before the box's requests and stored name
        // are checked.
        start.waitFor(() -> edit.get().isFinishing());

        assertTrue(start.box.getRequests().contains("kks/edit/5/Garage remote/no"));
        assertEquals("Garage remote", start.stored("kakusensors", 5).get("name").getAsString());
        start.stop();
    }
}
