package nl.daldevio.android.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;

/**
 * The box's sensors (kakusensors) on the home screen's awareness counts; the contacts count opens the Awareness
 * list of contacts, and a sensor's row opens its details with its log from the box; an entry's row shows the
 * snapshot that the sensor's camera took then.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorLogTest {
    @Test
    public void theContactsCountOpensTheContactsAndASensorShowsItsLog() throws Exception {
        AppStart start = AppStart.launch();
        // Back door is open; the Loxx lock is counted with the contacts, closed
        start.waitFor(() -> start.texts(R.id.dashboard_awareness).contains("1 OF 2 CONTACTS OPEN"));
        // The motion sensor count is read from the same dashboard as the contacts count.
        assertTrue(start.texts(R.id.dashboard_awareness).contains("0 OF 1 MOTION SENSORS ACTIVE"));
        // The count's parent view takes the click, not the text itself.
        View contacts = Views.withText(start.screen().findViewById(R.id.dashboard_awareness), "1 OF 2 CONTACTS OPEN");
        ((View) contacts.getParent()).performClick();

        start.waitFor(() -> start.texts(R.id.content_frame).contains("Back door"));
        List<String> list = start.texts(R.id.content_frame);
        assertEquals("Awareness", start.activity.getSupportActionBar().getTitle().toString());
        assertTrue(list.contains("Front door lock"));
        // The list opened from the contacts count shows contacts only, so Hallway is absent.
        assertFalse(list.contains("Hallway"));

        AppStart.tap(start.row(R.id.content_frame, "Back door"));
        Intent details = shadowOf(start.activity).getNextStartedActivity();
        // Robolectric does not start the activity, so the intent's target is checked and built by
        // hand.
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());

        ActivityController<DeviceDetailsActivity> screen = Robolectric.buildActivity(DeviceDetailsActivity.class, details).setup();
        // "Earlier" shows only once the log from the box is listed.
        start.waitFor(() -> AppStart.texts(screen.get().getWindow().getDecorView()).contains("Earlier"));
        List<String> log = AppStart.texts(screen.get().getWindow().getDecorView());
        System.out.println("Log: " + String.join(" | ", log));
        // The log is requested for sensor 0, Back door.
        assertTrue(start.box.getRequests().contains("kks/get/0/log"));
        // newest first: opened at 11:40, closed at 08:15
        assertTrue(log.indexOf("3 Nov 2026 11:40") < log.indexOf("3 Nov 2026 08:15"));
        assertTrue(log.contains("Open") && log.contains("Closed"));

        // the opening has a snapshot of the sensor's camera: its row loads it from the box
        ListView entries = screen.get().findViewById(android.R.id.list);
        // Tapping an entry makes its row load the snapshot.
        AppStart.tap(AppStart.row(entries, "3 Nov 2026 11:40"));
        // The row is looked up again on each poll, as the list may rebuild its rows.
        start.waitFor(() -> AppStart.row(entries, "3 Nov 2026 11:40").findViewById(R.id.snapshot_view).getVisibility() == View.VISIBLE);
        ImageView snapshot = AppStart.row(entries, "3 Nov 2026 11:40").findViewById(R.id.snapshot_view);
        // The loaded bitmap is the box's 320-pixel-wide snapshot.
        assertEquals(320, ((BitmapDrawable) snapshot.getDrawable()).getBitmap().getWidth());
        // The snapshot request names sensor 0 and entry 3.
        assertTrue(start.box.getRequests().contains("kks/get/0/snapshot/3"));
        screen.pause().stop().destroy();
        start.stop();
    }
}
