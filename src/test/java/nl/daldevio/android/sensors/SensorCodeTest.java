/*
 * Walks the menu's Devices list to a doorbell's edit screen and checks that the code preference's
 * title shows the code the box holds. It then runs the learn-code step through AddSteps and waits
 * for a new title. Finally it checks that the box stored the new code first in the sensor's
 * `codes`, and that the request named the old code and then the new one.
 */
package nl.daldevio.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.android.devices.AddSteps;
import nl.daldevio.android.scenes.UserSteps;

/** The doorbell Front bell from the menu's Devices list, Edit: its code from the box shows; a new code learned replaces it on the box. */
@RunWith(RobolectricTestRunner.class)
public class SensorCodeTest {
    @Test
    public void theEditScreenShowsAndReplacesTheCode() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        ListView list = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        int position = UserSteps.rowOf(list, "Front bell");
        // The row's position is passed as both position and id.
        list.performItemClick(null, position, position);
        start.screen().findViewById(R.id.menu_edit).performClick();
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        ActivityController<DeviceEditActivity> edit = Robolectric.buildActivity(DeviceEditActivity.class, intent).setup();
        SensorEditFragment fragment = (SensorEditFragment) edit.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Preference code = fragment.findPreference("code");
        // The title fills in only after the box answers, hence the wait for "7E21B4".
        start.waitFor(() -> "7E21B4".equals(String.valueOf(code.getTitle())));

        code.performClick();
        AddSteps.codeScreen(start, edit.get(), "learn_code", null);
        // The wait needs both a new title and the preference enabled again.
        start.waitFor(() -> !"7E21B4".equals(String.valueOf(code.getTitle())) && code.isEnabled());

        assertEquals(code.getTitle().toString(), start.stored("kakusensors", 7).getAsJsonArray("codes").get(0).getAsString());
        // The request path carries sensor 7, then the old code, then the new one read from the
        // title.
        assertTrue(start.box.getRequests().contains("kks/ec/7/7E21B4/" + code.getTitle()));
        start.stop();
    }
}
