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

import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.WizardStep;

/**
 * A fresh install set up over the box's own access point, from the step after the phone has joined it (over DHCP): the
 * user registers the box with his e-mail address and a password of his own, picks its time zone and the network it is
 * to join, with that network's passphrase; the box is told to leave its access point and restart, the set-up ends, and
 * the app's start finds the box by discovery (the vendor's discovery service, answered by the stand-in on port 80), asks
 * its password, now the one the user chose, and shows the home screen. Joining the access point itself talks to the
 * fixed address the box has there (ConnectFragment), so the wizard is left as that step leaves it: the box's address
 * and its password on the access point, its firmware version.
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
        wizardState.putDouble("nl.daldevio.android.configmode.fwversion", 3.4);
        wizardState.putSerializable("nl.daldevio.android.config.dialog.wizardstep", WizardStep.Registration);
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, opened).setup();
        ConfigActivity wizard = config.get();
        ((EditText) wizard.findViewById(R.id.email)).setText("eva@example.net");
        ((EditText) wizard.findViewById(R.id.password)).setText("Garden77");
        ((EditText) wizard.findViewById(R.id.repass)).setText("Garden77");
        wizard.findViewById(R.id.button).performClick();
        AppStart.waitFor(box, () -> ConfigActivity.getCurrentStep() == WizardStep.TimeZone && AppStart.texts(AppStart.screen(wizard)).contains("(GMT-03:30) Newfoundland"));
        AppStart.tappable(AppStart.screen(wizard), "(GMT-03:30) Newfoundland").performClick();
        wizard.findViewById(R.id.button).performClick();
        AppStart.waitFor(box, () -> ConfigActivity.getCurrentStep() == WizardStep.WifiList && AppStart.row(wizard.findViewById(R.id.conf_listcontentpane), "Neighbours") != null);
        AppStart.tap(AppStart.row(wizard.findViewById(R.id.conf_listcontentpane), "Neighbours"));
        android.app.AlertDialog passphrase = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        AppStart.find(passphrase.getWindow().getDecorView(), EditText.class).setText("next door");
        passphrase.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitFor(box, () -> ConfigActivity.getCurrentStep() == WizardStep.Finalize && wizard.findViewById(R.id.start_button) != null);
        JsonObject conf = box.getState().getAsJsonObject("conf/get");
        assertEquals("eva@example.net", conf.get("email").getAsString());
        assertEquals(-12600, conf.get("tz").getAsInt());
        assertEquals("4e65696768626f757273", conf.get("ssid-hex").getAsString());
        assertEquals("6e65787420646f6f72", conf.get("phrase-hex").getAsString());
        assertTrue(box.getRequests().contains("conf/adhoc/no/reboot"));
        assertEquals("no", conf.get("adhoc").getAsString());
        assertEquals("Garden77", box.getPassword());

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
        ((EditText) password.findViewById(R.id.password_input_dialog_password)).setText("Garden77");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppStart.waitFor(box, () -> main.get().getInitProgress() == InitializationState.Step.Done);
        AppStart.waitFor(box, () -> AppStart.texts(AppStart.screen(main.get()).findViewById(R.id.content_frame)).contains("Lamp"));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(wizard).getBoolean("connectionDiscovery", false));
        main.pause().stop().destroy();
        box.stop();
    }

    /** The user leaves the set-up while the box still scans for networks: the networks found are kept for the list. */
    @Test
    public void scanAnsweredAfterLeavingIsKept() throws Exception {
        BoxServer box = BoxServer.fromFile();
        Bundle wizardState = wizardAt(WizardStep.WifiList, box, box.getPassword());
        synchronized (box) {
            Robolectric.buildActivity(ConfigActivity.class).setup().pause().stop().destroy();
        }
        AppStart.waitFor(box, () -> wizardState.getSerializable("nl.daldevio.android.configmode.confscanresults") != null);
        box.stop();
    }

    /** The box refuses each try to leave its access point and reboot: the set-up says so, on the step it stays on. */
    @Test
    public void aRebootThatFailsIsReported() throws Exception {
        BoxServer box = BoxServer.fromFile();
        Bundle wizardState = wizardAt(WizardStep.Coffee, box, "not the password");
        wizardState.putString("nl.daldevio.android.configmode.token", "nor this");
        wizardState.putString("nl.daldevio.android.configmode.ssid", "Neighbours");
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class).setup();
        String failed = config.get().getString(R.string.prefs_config_finalize_reboot_failed);
        AppStart.waitFor(box, () -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(WizardStep.Coffee, ConfigActivity.getCurrentStep());
        config.pause().stop().destroy();
        box.stop();
    }

    /** The set-up's state at the step, on the box's access point (the box started), with the password the app enters. */
    private static Bundle wizardAt(WizardStep step, BoxServer box, String password) throws IOException {
        Bundle wizardState = DaldeVioApplication.getInstance().getExtras();
        wizardState.putString("nl.daldevio.android.configmode.hostname", "127.0.0.1");
        wizardState.putInt("nl.daldevio.android.configmode.hostport", box.start(0));
        wizardState.putString("nl.daldevio.android.configmode.hostpass", password);
        wizardState.putSerializable("nl.daldevio.android.config.dialog.wizardstep", step);
        return wizardState;
    }
}
