package nl.daldevio.android.devices;

import static org.junit.Assert.assertEquals;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.ConscryptMode;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.device.DeviceAddActivity;
import nl.daldevio.android.setup.HttpClientRunner;

/**
 * Menu Devices, add, Camera of the model Easy Online Camera, which the vendor's cloud reaches: the form verifies the camera's
 * ID and password with the cloud (https://cloud.service.example, the cloud's stand-in on port 443), refused while the
 * password is missing, then verified.
 */
@RunWith(HttpClientRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OnlineCameraVerifyTest {
    @Test
    public void onlineCameraLoginVerifiedByTheCloud() throws Exception {
        AppStart start = AppStart.launch();
        // The cloud has to listen first, because setting the ID alone already starts a
        // verification.
        start.box.startCloud(443);
        DeviceAddActivity add = AddSteps.open(start, "Awareness", "Camera", "Garden cam");
        PreferenceFragmentCompat form = AddSteps.form(add);
        form.findPreference("brand").callChangeListener("0");
        form.findPreference("model").callChangeListener("9918");
        form.findPreference("username").callChangeListener("EOC-4711");
        // With an ID but no password, the cloud refuses. The title reads "" while a check runs, so
        // the wait only ends on a result.
        start.waitFor(() -> feed(form).equals("Invalid ID or password"));
        form.findPreference("password").callChangeListener("garden1");
        start.waitFor(() -> feed(form).equals("Settings verified"));
        // There is one verify call after the ID and one after the password, so exactly two.
        assertEquals(2, start.box.getRequests().stream().filter(route -> route.equals("cloud/ext-cam-api/verify")).count());
        start.stop();
    }

    /** The title of the form's verification entry ("" while it verifies). */
    private static String feed(PreferenceFragmentCompat form) {
        PreferenceGroup feed = form.findPreference("camera_feed");
        // An empty group or a camera_loading entry means a check is still running. Both give "",
        // which never equals a result title.
        return feed.getPreferenceCount() == 0 || feed.findPreference("camera_loading") != null ? "" : String.valueOf(feed.getPreference(0).getTitle());
    }
}
