package nl.daldevio.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Shared weather > Update feed: the messages that shared stations posted on the weather platform. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFeedTest {
    @Test
    public void updateFeedShowsTheStationsMessages() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Update feed");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Harbour"));

        List<String> shown = start.texts(R.id.content_frame);
        assertEquals("Update feed", start.activity.getSupportActionBar().getTitle().toString());
        assertTrue(shown.toString(), shown.contains("Dom tower"));
        assertTrue(shown.toString(), shown.contains("\"Windy at the quay\""));
        assertTrue(start.box.getRequests().contains("weather/messages.php"));
        start.stop();
    }

    /** The user leaves the feed before the platform answers: the answer is let go, and the app does not crash. */
    @Test
    public void messagesAnsweredAfterLeavingAreLetGo() throws Exception {
        AppStart start = AppStart.launch();
        List<Throwable> crashes = new ArrayList<>();
        // Collects any uncaught throwable from any thread, so the assertion below sees a crash
        // caused by the late answer.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        synchronized (start.box) {
            start.menu("Update feed");
            start.menu("Devices");
        }
        start.waitFor(() -> start.box.getRequests().contains("weather/messages.php"));
        // Gives the released answer time to arrive before the checks.
        Thread.sleep(500);
        start.idle();
        assertEquals(List.of(), crashes);
        assertTrue(start.texts(R.id.content_frame).contains("Switches and lights"));
        start.stop();
    }
}
