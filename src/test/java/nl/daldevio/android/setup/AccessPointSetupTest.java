package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.WizardStep;

/**
 * A fresh install set up over the box's own access point, from the step where the user has chosen the network the box
 * is to join (over DHCP): the box is told to leave its access point and restart, the set-up ends, and the app's start
 * finds the box by discovery (the vendor's discovery service, answered by the stand-in on port 80), asks its password
 * and shows the home screen. Joining the access point itself talks to the fixed address the box has there
 * (ConnectFragment), so the set-up's earlier steps are left as they leave the wizard: the box's address, the
 * password chosen and the network.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessPointSetupTest {
    @Test
    public void theStartFindsTheBoxByDiscovery() throws Exception {
        BoxServer box = BoxServer.fromFile();
        box.getState().getAsJsonObject("conf/get").addProperty("adhoc", "yes");
        int port = box.start(0);
        box.start(80);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();

        Bundle wizardState = DaldeVioApplication.getInstance().getExtras();
        wizardState.putString("nl.daldevio.android.configmode.hostname", "127.0.0.1");
        wizardState.putInt("nl.daldevio.android.configmode.hostport", port);
        wizardState.putString("nl.daldevio.android.configmode.hostpass", box.getPassword());
        wizardState.putString("nl.daldevio.android.configmode.token", box.getPassword());
        wizardState.putString("nl.daldevio.android.configmode.ssid", "Garden house");
        wizardState.putSerializable("nl.daldevio.android.config.dialog.wizardstep", WizardStep.Coffee);
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, opened).setup();
        ConfigActivity wizard = config.get();
        AppStart.waitFor(box, () -> ConfigActivity.getCurrentStep() == WizardStep.Finalize && wizard.findViewById(R.id.start_button) != null);
        assertTrue(box.getRequests().contains("conf/adhoc/no/reboot"));
        assertEquals("no", box.getState().getAsJsonObject("conf/get").get("adhoc").getAsString());

        wizard.findViewById(R.id.start_button).performClick();
        AppStart.waitFor(box, wizard::isFinishing);
        config.pause().stop().destroy();
        // the fresh install's start ran behind the set-up; what counts is the start after it
        Dialog before = ShadowDialog.getLatestDialog();
        int asked = box.getRequests().size();
        main.restart().resume();
        AppStart.waitFor(box, () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(box.getRequests().subList(asked, box.getRequests().size()).contains("discovery"));
        AlertDialog password = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.get().getString(R.string.password_required), ((TextView) password.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        ((EditText) password.findViewById(R.id.password_input_dialog_password)).setText(box.getPassword());
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppStart.waitFor(box, () -> main.get().getInitProgress() == InitializationState.Step.Done);
        AppStart.waitFor(box, () -> AppStart.texts(AppStart.screen(main.get()).findViewById(R.id.content_frame)).contains("Lamp"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("connectionDiscovery", false));
        main.pause().stop().destroy();
        box.stop();
    }
}
