package nl.daldevio.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Shared weather settings: sharing turned off and saved; the box stops sharing and the menu drops Favorites and Update feed. */
@RunWith(RobolectricTestRunner.class)
public class SharingSettingsTest {
    @Test
    public void turningSharingOffIsSavedOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Shared weather settings");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Living room"));
        assertTrue(start.texts(R.id.menu_frame).contains("Update feed"));

        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        CheckBoxPreference share = settings.findPreference("sharedWeatherSwitch");
        assertTrue(share.isChecked());
        share.performClick();
        assertFalse(share.isChecked());
        shadowOf(start.activity).clickMenuItem(R.id.menu_save);

        start.waitFor(() -> !start.texts(R.id.menu_frame).contains("Update feed"));
        assertEquals("no", start.box.getState().getAsJsonObject("wea/get").get("sharing").getAsString());
        assertTrue(start.box.getRequests().toString(), start.box.getRequests().contains("wea/conf/Home/no/no"));
        assertTrue(start.box.getRequests().contains("wea/post"));
        start.stop();
    }

    /** The box still shares a thermometer that it no longer has: the screen shows the one that is left. */
    @Test
    public void unknownSharedThermometerIsLeftOut() throws Exception {
        AppStart start = AppStart.launch();
        synchronized (start.box) {
            start.box.getState().getAsJsonObject("wea/get").getAsJsonArray("shared_thermometers").add(7);
        }
        start.menu("Shared weather settings");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Living room"));
        assertTrue(start.texts(R.id.content_frame).contains("1 Shared"));
        start.stop();
    }

    /** The user leaves the settings before the box has answered: the answer that comes in later is let go. */
    @Test
    public void settingsAnsweredAfterLeavingAreLetGo() throws Exception {
        AppStart start = AppStart.launch();
        int asked = Collections.frequency(start.box.getRequests(), "wea/get");
        synchronized (start.box) {
            start.menu("Shared weather settings");
            start.menu("Devices");
        }
        start.waitFor(() -> Collections.frequency(start.box.getRequests(), "wea/get") > asked);
        Thread.sleep(500);
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Switches and lights"));
        start.stop();
    }
}
