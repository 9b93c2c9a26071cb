/*
 * Drives the device-add form for a dimmer and an ASUN switch against the test box and taps the
 * preview's buttons before saving. It reads the code the form learned or generated from the code
 * entry's summary. After each tap it waits until the box has logged the matching sw/send request,
 * then checks the box's record of the last sent code through sent.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.device.dimmer.DimmerPopupActivity;

/** Menu Devices, add: the form's preview sends the chosen code before saving (on, a dim level; an ASUN's down and up). */
@RunWith(RobolectricTestRunner.class)
public class TestSendTest {
    @Test
    public void dimmerFormSendsOnAndALevel() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Switches and lights", "Dimmer", "Bedside");
        AddSteps.code(start, add, "learn_code");
        // The summary holds the code chosen by the previous step; every later request and the
        // saved device are checked against it.
        String code = AddSteps.form(add).findPreference("code").getSummary().toString();
        View on = AppStart.screen(add).findViewById(R.id.row_switch_button_on);
        on.performClick();
        // The click is answered asynchronously, so the test polls the box's request log instead of
        // asserting at once.
        start.waitFor(() -> start.box.getRequests().contains("sw/send/" + code + "/on"));
        assertEquals("on", sent(start, code).get("status").getAsString());

        // the preview's body opens the level popup, whose slider sends the level with the code
        ((View) on.getParent().getParent()).performClick();
        // The preview asked for a result, so Robolectric keeps that intent; it is replayed to
        // build the popup the system would show.
        ShadowActivity.IntentForResult popup = shadowOf(add).getNextStartedActivityForResult();
        ActivityController<DimmerPopupActivity> dialog = Robolectric.buildActivity(DimmerPopupActivity.class, popup.intent).setup();
        // Dragging to 70 must send the level itself as the last path segment, 70, instead of on.
        AppStart.drag(dialog.get().findViewById(R.id.dimmer_bar), 70);
        start.waitFor(() -> start.box.getRequests().contains("sw/send/" + code + "/70"));
        assertEquals(70, sent(start, code).get("dimlevel").getAsInt());
        dialog.get().findViewById(R.id.done).performClick();
        // The popup was built apart from the form, so its result intent is handed back to the form
        // by hand before saving.
        shadowOf(add).receiveResult(popup.intent, Activity.RESULT_OK, shadowOf(dialog.get()).getResultIntent());

        // Saving must keep the previewed code as the switch's first code.
        assertEquals(code, AddSteps.save(start, add, "switches", "Bedside").getAsJsonArray("codes").get(0).getAsString());
        start.stop();
    }

    @Test
    public void asunFormSendsDownAndUp() throws Exception {
        AppStart start = AppStart.launch();
        DeviceAddActivity add = AddSteps.open(start, "Blinds and curtains", "ASUN switch", "Patio screen");
        AddSteps.code(start, add, "generate_code");
        String code = AddSteps.form(add).findPreference("code").getSummary().toString();
        // Button one sends down and button two sends up. The status checked afterwards is up,
        // which shows the box took the two in that order.
        AppStart.screen(add).findViewById(R.id.row_switch_button_one).performClick();
        start.waitFor(() -> start.box.getRequests().contains("sw/send/" + code + "/down"));
        AppStart.screen(add).findViewById(R.id.row_switch_button_two).performClick();
        start.waitFor(() -> start.box.getRequests().contains("sw/send/" + code + "/up"));
        assertEquals("up", sent(start, code).get("status").getAsString());
        start.stop();
    }

    /** What the box keeps of the last code it sent, checked to be the code. */
    private static JsonObject sent(AppStart start, String code) {
        // The box keeps only its last send, and this fails unless that send's code is the one the
        // form showed, so a status or level read from it belongs to this device.
        JsonObject sent = start.box.getState().getAsJsonObject("sent");
        assertEquals(code, sent.get("code").getAsString());
        return sent;
    }
}
