package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.config.WizardStep;
import nl.daldevio.library.io.HandshakeInformation;

/**
 * The set-up's time-zone step of a fresh install, as the earlier steps over the box's access point leave the wizard (the
 * box's address and password, a box on ethernet): the user picks the zone of New Delhi and saves it; the box keeps its
 * offset from UTC, and the set-up goes on to its last step.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeZoneStepTest {
    @Test
    public void thePickedZoneIsSaved() throws Exception {
        BoxServer box = BoxServer.fromFile();
        // Port 0 lets the box take a free port; the port it got goes into the wizard state below.
        int port = box.start(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // On a fresh install MainActivity starts the wizard. Robolectric only records that intent,
        // so ConfigActivity is built from it by hand below.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop();

        // The wizard reads its state from the application's extras, so these keys must be in place
        // before ConfigActivity is set up.
        Bundle wizardState = DaldeVioApplication.getInstance().getExtras();
        wizardState.putString("nl.daldevio.android.configmode.hostname", "127.0.0.1");
        wizardState.putInt("nl.daldevio.android.configmode.hostport", port);
        wizardState.putString("nl.daldevio.android.configmode.hostpass", box.getPassword());
        wizardState.putSerializable("nl.daldevio.android.configmode.homewizardtype", HandshakeInformation.DaldeVioType.ethernet);
        wizardState.putSerializable("nl.daldevio.android.config.dialog.wizardstep", WizardStep.TimeZone);
        ActivityController<ConfigActivity> config = Robolectric.buildActivity(ConfigActivity.class, opened).setup();
        ConfigActivity wizard = config.get();
        AppStart.tappable(AppStart.screen(wizard), "(GMT+05:30) Chennai, Kolkata, Mumbai, New Delhi").performClick();
        wizard.findViewById(R.id.button).performClick();

        // Waits for the last step's start button as well as the step itself.
        AppStart.waitFor(box, () -> ConfigActivity.getCurrentStep() == WizardStep.Finalize && wizard.findViewById(R.id.start_button) != null);
        // 19800 seconds is +05:30: 5 × 3600 + 30 × 60.
        assertEquals(19800, box.getState().getAsJsonObject("conf/get").get("tz").getAsInt());
        config.pause().stop().destroy();
        main.destroy();
        box.stop();
    }
}
