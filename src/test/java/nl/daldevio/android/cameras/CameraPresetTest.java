package nl.daldevio.android.cameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import com.google.gson.JsonArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.FragmentActivity;
import nl.daldevio.android.scenes.UserSteps;

/** Cameras menu entry, the Porch camera (model 0) held and edited: its preset Door is removed and a preset added in its place. */
@RunWith(RobolectricTestRunner.class)
public class CameraPresetTest {
    @Test
    public void aPresetIsRemovedAndAnotherAdded() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Cameras");
        AppStart.longPress(start.row(R.id.content_frame, "Porch"));
        start.idle();
        UserSteps.clickText(start.activity, "Edit");
        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        JsonArray presets = start.stored("cameras", 1).getAsJsonArray("presets");
        withTitle(settings.getPreferenceScreen(), "Door").performClick();
        start.idle();
        UserSteps.clickText(edit, "Delete");
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        start.waitFor(() -> presets.size() == 0);

        withTitle(settings.getPreferenceScreen(), "Add new preset").performClick();
        FragmentActivity add = AppStart.next(edit, FragmentActivity.class);
        PreferenceFragmentCompat preset = (PreferenceFragmentCompat) add.getSupportFragmentManager().getFragments().get(0);
        ((EditTextPreference) preset.findPreference("HWEditTextPreference")).callChangeListener("Garden gate");
        shadowOf(add).clickMenuItem(R.id.menu_save);
        start.waitFor(() -> presets.size() == 1 && add.isFinishing());
        assertEquals("Garden gate", presets.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(0, presets.get(0).getAsJsonObject().get("id").getAsInt());
        start.stop();
    }

    private static Preference withTitle(PreferenceGroup group, String title) {
        for (int i = 0; i < group.getPreferenceCount(); i++) {
            Preference preference = group.getPreference(i);
            if (preference.getTitle() != null && title.equals(preference.getTitle().toString())) {
                return preference;
            }
            if (preference instanceof PreferenceGroup && withTitle((PreferenceGroup) preference, title) != null) {
                return withTitle((PreferenceGroup) preference, title);
            }
        }
        return null;
    }
}
