/*
 * Drives the app from a cloud login to a box that is reachable only through the cloud's forwarding
 * paths, then checks that a lamp switch and two watch requests all travel along those paths. The
 * single test walks the Settings screen, the login activity and the picker activity by hand. Each
 * activity's result is handed back to its caller in reverse order of opening, because Robolectric
 * does not deliver activity results on its own. The BoxServer behind AppStart records every
 * request path and keeps a JSON state, and the assertions read both. watchAnswers collects the
 * replies that the application broadcast to the watch.
 */
package nl.daldevio.android.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowActivity;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.cloud.CloudAuthenticationPreferencesActivity;
import nl.daldevio.android.cloud.CloudDaldeVioPickerActivity;
import nl.daldevio.android.wear.WearReceiver;
import nl.daldevio.library.io.CloudConnectionInfo;

/**
 * Menu Settings, DaldeVio online: the user logs in and picks "Cabin", a box of his account that is online but not on
 * the LAN. Back home, the app reaches it through the cloud's forwarding host (https://cloud.vendor.example/forward/...,
 * the cloud stand-in on port 443): its list comes from the box and a switch turns on. The watch then sets the preset
 * Sleep and asks for it (WearReceiver, a new one per broadcast as the system makes it), also through that host.
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CloudForwardTest {
    @Test
    public void boxOutsideTheLanWorksThroughTheForwardingHost() throws Exception {
        AppStart start = AppStart.launch();
        // Port 443 is the default for https URLs, so cloud addresses without a port reach this
        // server.
        start.box.startCloud(443);
        start.menu("Settings");
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) start.activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        settings.findPreference("daldevioOnline").performClick();
        start.idle();
        settings.findPreference("daldeVioOnlineAccount").performClick();
        // Taking the intent here also keeps its request code, which receiveResult needs at the end
        // of the login flow.
        ShadowActivity.IntentForResult opened = shadowOf(start.activity).getNextStartedActivityForResult();
        CloudAuthenticationPreferencesActivity login = AppStart.open(CloudAuthenticationPreferencesActivity.class, opened.intent);
        PreferenceFragmentCompat account = (PreferenceFragmentCompat) login.getSupportFragmentManager().getFragments().get(0);
        AppStart.enterText(account, "cloudUsername", "anna@example.org");
        AppStart.enterText(account, "cloudPassword", "cloudpass");
        login.findViewById(R.id.done).performClick();
        // The cloud's answer to the login arrives asynchronously, so the test polls. peek leaves
        // the intent in place for the get on the next line.
        start.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(login).getNextStartedActivityForResult();
        CloudDaldeVioPickerActivity picker = AppStart.open(CloudDaldeVioPickerActivity.class, pick.intent);
        PreferenceFragmentCompat boxes = (PreferenceFragmentCompat) picker.getSupportFragmentManager().getFragments().get(0);
        // The picker shows a "loading" entry until the cloud's box list has arrived; once it is
        // gone, the list is complete.
        start.waitFor(() -> boxes.findPreference("loading") == null);
        // Index 2 is the third box of the account; CloudLoginTest shows Home at 0 and Holiday home
        // at 1.
        Preference cabin = boxes.getPreferenceScreen().getPreference(2);
        assertEquals("Cabin: Online", cabin.getTitle() + ": " + cabin.getSummary());
        cabin.performClick();
        // The innermost result is delivered first: the picker's to the login screen, then the
        // login's to the main activity.
        shadowOf(login).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        shadowOf(start.activity).receiveResult(opened.intent, shadowOf(login).getResultCode(), null);

        start.menu("Home");
        // Both conditions are needed, because the device list holds Lamp only after initialization
        // is done. The sensors request must carry the picked box's serial on the forward path.
        start.waitFor(() -> start.box.getRequests().contains("cloud/forward/DV0003/get-sensors")
                && start.activity.getInitProgress() == InitializationState.Step.Done);
        start.row(R.id.device_list, "Lamp").findViewById(R.id.row_switch_button_on).performClick();
        // status(0) reads switch 0 from the box's state, so this waits until the box itself
        // reports it on.
        start.waitFor(() -> "on".equals(start.status(0)));
        assertTrue(DaldeVioApplication.getInstance().getConnectionInfo() instanceof CloudConnectionInfo);
        // The path shows that the switch command went through the forwarding host with the box's
        // serial, not to a LAN address.
        assertTrue(start.box.getRequests().contains("cloud/forward/DV0003/sw/0/on"));

        // Preset 2 is the value later asserted, both in the watch's answers and in the box state.
        new WearReceiver().onReceive(start.activity, new Intent("nl.daldevio.android.wear.SETPRESET").putExtra("preset", 2));
        start.waitFor(() -> watchAnswers().size() == 1);
        new WearReceiver().onReceive(start.activity, new Intent("nl.daldevio.android.wear.CHECK"));
        // The broadcast list only grows, so a count of 2 means one answer for each of the two
        // requests.
        start.waitFor(() -> watchAnswers().size() == 2);
        for (Intent answer : watchAnswers()) {
            // The defaults -2 and -1 differ from the expected 0 and 2, so an answer without these
            // extras fails the comparison.
            assertEquals(Arrays.asList("DV0003", 0, 2), Arrays.asList(answer.getStringExtra("serial"), answer.getIntExtra("cloudstatus", -2), answer.getIntExtra("preset", -1)));
        }
        assertEquals(2, start.box.getState().getAsJsonObject("get-sensors").get("preset").getAsInt());
        assertTrue(start.box.getRequests().containsAll(List.of("cloud/forward/DV0003/preset/2", "cloud/forward/DV0003/get-status")));
        start.stop();
    }

    /** The answers that the phone broadcast to the watch. */
    private static List<Intent> watchAnswers() {
        // getBroadcastIntents keeps every broadcast in the order it was sent. Filtering on the
        // response action therefore leaves the watch answers in the order the requests were made.
        return shadowOf(DaldeVioApplication.getInstance()).getBroadcastIntents().stream()
                .filter(intent -> "nl.daldevio.android.wear.response.CHECK".equals(intent.getAction())).collect(Collectors.toList());
    }
}
