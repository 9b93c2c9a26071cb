/*
 * Opens the Cameras screen, long-presses a camera and picks Edit from the menu that opens, then
 * follows the edit activity that this starts. It changes the name, user and password and saves
 * them. The test waits for the editor to finish, checks the camera's entry that the box stores,
 * and checks that the list shows the new name.
 */
package nl.daldevio.android.cameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.scenes.UserSteps;

/** Cameras menu entry, a camera held and edited: its name and login are changed and saved on the box, with its snapshot address. */
@RunWith(RobolectricTestRunner.class)
public class CameraEditTest {
    @Test
    public void theEditedCameraKeepsItsNewNameAndLogin() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Cameras");
        // row() waits until the laid-out list under content_frame shows "Driveway"; the long press
        // goes to the list's long-click listener.
        AppStart.longPress(start.row(R.id.content_frame, "Driveway"));
        start.idle();
        // UserSteps.clickText taps the "Edit" entry of the menu that the long press opened.
        UserSteps.clickText(start.activity, "Edit");
        // This fails unless the activity that Edit started last is DeviceEditActivity.
        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        enter(settings, "name", "Carport");
        enter(settings, "username", "viewer");
        enter(settings, "password", "gate 42");
        // The save action is taken as a menu click on the activity's save item; the result is then
        // sent to the box in the background.
        shadowOf(edit).clickMenuItem(R.id.menu_save);
        // The editor finishes only after the save, so that is the point at which the box's state
        // can be read.
        start.waitFor(() -> edit.isFinishing());

        // stored() finds the entry whose "id" is 0, not the first element of the list.
        JsonObject camera = start.stored("cameras", 0);
        assertEquals("Carport", camera.get("name").getAsString());
        assertEquals("viewer", camera.get("username").getAsString());
        assertEquals("gate 42", camera.get("password").getAsString());
        // The box builds the snapshot address from the new username.
        assertTrue(camera.get("snapurl").getAsString().startsWith("snapshot.cgi/user=viewer&"));
        // row() waits for the renamed row, so a list that never shows "Carport" fails the test by
        // timing out.
        start.row(R.id.content_frame, "Carport");
        start.stop();
    }

    /** What the text preference's dialog does with the typed text. */
    private static void enter(PreferenceFragmentCompat screen, String key, String text) {
        EditTextPreference preference = screen.findPreference(key);
        // When a listener rejects the value, the text is left unchanged, just as the dialog leaves
        // it.
        if (preference.callChangeListener(text)) {
            preference.setText(text);
        }
    }
}
