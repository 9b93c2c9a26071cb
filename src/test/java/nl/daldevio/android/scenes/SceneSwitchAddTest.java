package nl.daldevio.android.scenes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.scene.SceneEditFragment;
import nl.daldevio.android.device.scene.SceneSwitchSpecificationActivity;

/** Scenes menu entry, a scene held and edited: its switches are listed and a switch is added to it on the box. */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchAddTest {
    @Test
    public void addingTheLampToTheSceneStoresItOnTheBox() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Scenes");
        AppStart.longPress(start.row(R.id.content_frame, "Evening"));
        start.idle();
        UserSteps.clickText(start.activity, "Edit");

        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        SceneEditFragment fragment = (SceneEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        PreferenceCategory switches = fragment.findPreference("switches");
        start.waitFor(() -> titles(switches).equals("Dimmer|Add"));
        fragment.findPreference("switches_add").performClick();

        SceneSwitchSpecificationActivity choose = AppStart.next(edit, SceneSwitchSpecificationActivity.class);
        PreferenceFragmentCompat picker = (PreferenceFragmentCompat) choose.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Preference device = picker.findPreference("switch");
        device.getOnPreferenceChangeListener().onPreferenceChange(device, AppStart.device("Lamp"));
        Preference on = picker.findPreference("on_action");
        on.getOnPreferenceChangeListener().onPreferenceChange(on, "on");
        choose.findViewById(R.id.done).performClick();
        shadowOf(edit).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        start.waitFor(() -> titles(switches).equals("Dimmer|Lamp|Add"));
        JsonArray stored = start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("scenes").get(0).getAsJsonObject().getAsJsonArray("switches");
        assertEquals("Lamp", stored.get(1).getAsJsonObject().get("name").getAsString());
        assertEquals(1, stored.get(1).getAsJsonObject().get("onstatus").getAsInt());
        start.stop();
    }

    /** The titles of the preferences in the category, "Add" for the add entry. */
    private static String titles(PreferenceCategory category) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            Preference preference = category.getPreference(i);
            titles.append(i > 0 ? "|" : "").append("switches_add".equals(preference.getKey()) ? "Add" : preference.getTitle());
        }
        return titles.toString();
    }
}
