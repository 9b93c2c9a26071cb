package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.preference.PreferenceFragmentCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.device.FragmentActivity;

/** Menu Devices, add: a switch named Porch with the code the box learns; the box keeps it and the devices list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddSwitchTest {
    @Test
    public void addedSwitchIsKeptAndListed() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        start.idle();
        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity categories = AppStart.next(start.activity, FragmentActivity.class);
        AppStart.tap(AppStart.row(AppStart.screen(categories), "Switches and lights"));
        start.idle();
        FragmentActivity types = AppStart.next(categories, FragmentActivity.class);
        AppStart.tap(AppStart.row(AppStart.screen(types), "Switch"));
        start.idle();
        DeviceAddActivity add = AppStart.next(types, DeviceAddActivity.class);
        PreferenceFragmentCompat form = (PreferenceFragmentCompat) add.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        AppStart.enterText(form, "name", "Porch");

        form.findPreference("code").performClick();
        ShadowActivity.IntentForResult learn = shadowOf(add).getNextStartedActivityForResult();
        CodeSelectionActivity codes = AppStart.open(CodeSelectionActivity.class, learn.intent);
        PreferenceFragmentCompat codeForm = (PreferenceFragmentCompat) codes.getSupportFragmentManager().getFragments().get(0);
        codeForm.findPreference("learn_code").performClick();
        start.waitFor(codes::isFinishing);
        shadowOf(add).receiveResult(learn.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        start.idle();

        shadowOf(add).clickMenuItem(R.id.menu_save);
        start.waitFor(add::isFinishing);
        JsonObject porch = null;
        for (JsonElement device : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            if (device.getAsJsonObject().get("name").getAsString().equals("Porch")) {
                porch = device.getAsJsonObject();
            }
        }
        assertEquals(start.box.getState().getAsJsonObject("sw/learn").get("code"), porch.getAsJsonArray("codes").get(0));
        assertEquals("switch", porch.get("type").getAsString());

        start.menu("Devices");
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Porch"));
        start.stop();
    }
}
