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
import nl.daldevio.android.setup.Steps;

/** Menu Devices, add: a switch named Porch with the code the box learns; the box keeps it and the devices list shows it. */
@RunWith(RobolectricTestRunner.class)
public class AddSwitchTest {
    @Test
    public void addedSwitchIsKeptAndListed() throws Exception {
        AppStart start = AppStart.launch();
        Steps steps = new Steps(start.box);
        Steps.selectMenu(start.activity, "Devices");
        steps.idle();
        shadowOf(start.activity).clickMenuItem(R.id.menu_add);
        FragmentActivity categories = steps.next(start.activity, FragmentActivity.class);
        steps.clickText(categories, "Switches and lights");
        FragmentActivity types = steps.next(categories, FragmentActivity.class);
        steps.clickText(types, "Switch");
        DeviceAddActivity add = steps.next(types, DeviceAddActivity.class);
        PreferenceFragmentCompat form = (PreferenceFragmentCompat) add.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        steps.enterText(form, "name", "Porch");

        form.findPreference("code").performClick();
        ShadowActivity.IntentForResult learn = shadowOf(add).getNextStartedActivityForResult();
        CodeSelectionActivity codes = steps.start(CodeSelectionActivity.class, learn.intent);
        PreferenceFragmentCompat codeForm = (PreferenceFragmentCompat) codes.getSupportFragmentManager().getFragments().get(0);
        codeForm.findPreference("learn_code").performClick();
        steps.waitFor(codes::isFinishing);
        shadowOf(add).receiveResult(learn.intent, shadowOf(codes).getResultCode(), shadowOf(codes).getResultIntent());
        steps.idle();

        shadowOf(add).clickMenuItem(R.id.menu_save);
        steps.waitFor(add::isFinishing);
        JsonObject porch = null;
        for (JsonElement device : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            if (device.getAsJsonObject().get("name").getAsString().equals("Porch")) {
                porch = device.getAsJsonObject();
            }
        }
        assertEquals(start.box.getState().getAsJsonObject("sw/learn").get("code"), porch.getAsJsonArray("codes").get(0));
        assertEquals("switch", porch.get("type").getAsString());

        Steps.selectMenu(start.activity, "Devices");
        steps.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Porch"));
        start.stop();
    }
}
