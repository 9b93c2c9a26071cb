package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;

/** The switch edit screen as the user reaches it from the home list. */
final class HomeList {
    private HomeList() {
    }

    /** Opens "Switches and lights", long-presses the switch and picks Edit in the action bar: the edit screen it starts. */
    static ActivityController<DeviceEditActivity> openEdit(AppStart start, String name) {
        start.row(R.id.device_list, "Switches and lights").performClick();
        // The long press opens the action mode, whose Edit item is clicked next.
        AppStart.longPress(start.row(R.id.device_list, name));
        start.screen().findViewById(R.id.menu_edit).performClick();
        // Robolectric only records the started intent, so the edit activity is built from it and
        // set up here.
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(DeviceEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceEditActivity.class, intent).setup();
    }
}
