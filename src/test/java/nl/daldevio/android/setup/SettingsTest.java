/*
 * Renames the phone through the deviceName preference on the Settings screen and checks that the
 * new name is shown there. The test then goes Home and waits for the device list, then checks the
 * name in the shared preferences and in the application's settings object.
 */
package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

/** Menu Settings: the user renames this phone; the name stays after going back home, where the app starts up again. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void changedDeviceNamePersists() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Settings");
        start.idle();
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // enterText stores the preference's value, and the screen's summary then shows the new
        // name.
        AppStart.enterText(settings, "deviceName", "Kitchen tablet");
        assertTrue(start.texts(R.id.content_frame).contains("Kitchen tablet"));

        start.menu("Home");
        // Waiting for Lamp means the home screen has loaded again before the stored values are
        // read.
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Lamp"));
        assertEquals("Kitchen tablet", PreferenceManager.getDefaultSharedPreferences(start.activity).getString("deviceName", ""));
        // The application's settings object must agree with the stored preference, not only the
        // preference file.
        assertEquals("Kitchen tablet", DaldeVioApplication.getInstance().getSettings().getDeviceName());
        start.stop();
    }
}
