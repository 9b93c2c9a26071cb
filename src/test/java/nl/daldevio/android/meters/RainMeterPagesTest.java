/*
 * Opens the rain meter's details from the Weather list and swipes its graph on. The test checks
 * that a month series and a year series built from the box's points are plotted, and that both
 * graph requests were sent.
 */
package nl.daldevio.android.meters;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;

/** The rain meter's graph swiped on to its month (the last 31 days) and year (per month) pages, from the box's points. */
@RunWith(RobolectricTestRunner.class)
public class RainMeterPagesTest {
    @Test
    public void monthAndYearPages() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Weather");
        // Waits until the Weather list shows the rain figure, so the Rain row exists before it is
        // tapped.
        start.waitFor(() -> start.texts(R.id.content_frame).contains("2,4 mm"));
        AppStart.tap(start.row(R.id.content_frame, "Rain"));
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);

        AppStart.swipe(details, 1);
        // Thirty-one daily values, zero except 4.2 at index 20 and 1.5 at index 29.
        List<Double> month = new ArrayList<>(Collections.nCopies(31, 0.0));
        month.set(20, 4.2);
        month.set(29, 1.5);
        // Both the month series and the two-value year series must be among the plotted lists;
        // their order does not matter.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(details)).containsAll(List.of(month, List.of(61.0, 12.3))));
        assertTrue(start.box.getRequests().containsAll(List.of("ra/graph/0/month", "ra/graph/0/year")));
        start.stop();
    }
}
