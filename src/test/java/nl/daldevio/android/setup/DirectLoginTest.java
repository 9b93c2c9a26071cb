/*
 * Runs a first launch. MainActivity starts ConfigActivity, and the test drives the wizard's
 * screens to a direct login against a local BoxServer. A wrong password must leave the connection
 * preferences empty and the wizard open. The right password makes the wizard save the host, port
 * and password and finish. MainActivity is then restarted and must complete initialization and
 * list Lamp. progressMessage lets the polls read the progress dialog's text.
 */
package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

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
import nl.daldevio.android.config.ConfigActivity;

/**
 * A fresh install: MainActivity opens the set-up, the user logs in to the box directly (a wrong password first: the box
 * refuses it, the set-up says so and saves nothing), then the app starts against the box.
 */
@RunWith(RobolectricTestRunner.class)
public class DirectLoginTest {
    @Test
    public void directLoginSavesTheBoxAndStartsTheApp() throws Exception {
        BoxServer box = BoxServer.fromFile();
        // Port 0 lets the system choose a free port; the port actually bound is typed into the
        // form and later expected in the preferences.
        int port = box.start(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(ConfigActivity.class.getName(), opened.getComponent().getClassName());
        // The main activity is only paused and stopped, so it can be restarted at the end as if
        // the user came back from the wizard.
        main.pause().stop();

        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, opened).setup();
        ConfigActivity wizard = config.get();
        wizard.findViewById(R.id.start_button).performClick();      // welcome: start
        AppStart.idle();
        wizard.findViewById(R.id.login_button).performClick();      // I have a DaldeVio: log in
        AppStart.idle();
        wizard.findViewById(R.id.login_button).performClick();      // direct login on the local network
        AppStart.idle();
        ((EditText) wizard.findViewById(R.id.ipaddress)).setText("127.0.0.1");
        ((EditText) wizard.findViewById(R.id.port)).setText(String.valueOf(port));
        ((EditText) wizard.findViewById(R.id.password)).setText("wrong");
        // Submits the address, port and wrong password.
        wizard.findViewById(R.id.button).performClick();
        // Waits until the progress dialog shows the wrong-password text. The next wait holds until
        // that dialog has closed.
        AppStart.waitFor(box, () -> wizard.getString(R.string.prefs_config_incorrect_password).equals(progressMessage()));
        AppStart.waitFor(box, () -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wizard.isFinishing());
        // The empty connectionHost shows that the refused login saved nothing.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(wizard).getString("connectionHost", ""));

        ((EditText) wizard.findViewById(R.id.password)).setText(box.getPassword());
        wizard.findViewById(R.id.button).performClick();
        // The wizard finishing itself is the sign that the login was accepted.
        AppStart.waitFor(box, wizard::isFinishing);
        assertTrue(box.getRequests().contains("conf/get"));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(wizard);
        assertEquals("127.0.0.1", prefs.getString("connectionHost", ""));
        // The port is stored as a string, so the comparison uses String.valueOf.
        assertEquals(String.valueOf(port), prefs.getString("connectionPort", ""));
        assertEquals(box.getPassword(), prefs.getString("connectionPass", ""));

        config.pause().stop().destroy();
        // restart and resume bring MainActivity back through onRestart, which picks up the saved
        // connection.
        main.restart().resume();
        AppStart.waitFor(box, () -> main.get().getInitProgress() == InitializationState.Step.Done);
        AppStart.waitFor(box, () -> AppStart.texts(AppStart.screen(main.get()).findViewById(R.id.content_frame)).contains("Lamp"));
        main.pause().stop().destroy();
        box.stop();
    }

    /**
     * Returns null unless the latest dialog is a ProgressDialog that is still showing, so the
     * equals check in the poll stays false until the message appears.
     */
    private static String progressMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof ProgressDialog && dialog.isShowing() ? String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()) : null;
    }
}
