package nl.daldevio.android.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.ListFragment;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.setup.Steps;

/** Menu Devices: tap the switch Hall, Delete, confirm; the box drops it and the list no longer shows it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveDeviceTest {
    @Test
    public void removedDeviceLeavesBoxAndList() throws Exception {
        AppStart start = AppStart.launch();
        Steps steps = new Steps(start.box);
        Steps.selectMenu(start.activity, "Devices");
        steps.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Hall"));
        Steps.clickRow(((ListFragment) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getListView(), "Hall");
        steps.idle();
        start.screen();
        Steps.clickAction(start.activity, R.id.menu_delete);
        steps.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        steps.waitFor(() -> start.box.getRequests().contains("sw/remove/2"));
        steps.waitFor(() -> !start.texts(R.id.content_frame).contains("Hall"));
        for (JsonElement device : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            assertFalse(device.getAsJsonObject().get("name").getAsString().equals("Hall"));
        }
        start.stop();
    }
}
