/*
 * Switches the schedule screen to the day three days ahead and checks that the sun times shown
 * change to those the box gives for that day.
 */
package nl.daldevio.android.schedule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Schedule menu entry: tapping the day three days ahead in the day row shows that day's sunrise and sunset, as the box gives them. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleDayTest {
    @Test
    public void anotherDayShowsItsSunTimes() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Schedule");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("08:40"));

        // DAY_OF_WEEK runs 1 to 7; adding 3 wraps within that range. For example, Friday 6 gives
        // (6+2)%7+1 = 2, which is Monday.
        int day = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 2) % 7 + 1;
        View days = start.screen().findViewById(R.id.dashboard_day);
        start.waitFor(() -> days.findViewWithTag(day) != null);
        days.findViewWithTag(day).performClick();
        start.waitFor(() -> {
            // Each poll advances the main looper by 50 ms, so posted delayed work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return start.texts(R.id.content_frame).contains("08:43");
        });
        List<String> texts = start.texts(R.id.content_frame);
        // Shows the texts in the failure message; the new day's times must replace the old ones.
        assertTrue(texts.toString(), texts.contains("16:30") && !texts.contains("08:40"));
        start.stop();
    }
}
