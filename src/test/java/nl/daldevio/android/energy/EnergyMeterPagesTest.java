/*
 * Opens the energy meter's details from its dashboard tile and swipes its graph to page 2 and page
 * 3. On each page it waits for the series built from the box's points, then checks that both the
 * month and year graphs were requested.
 */
package nl.daldevio.android.energy;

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

/** Energy: the meter's graph swiped on to its month (the last 31 days) and year (per month) pages, from the box's points. */
@RunWith(RobolectricTestRunner.class)
public class EnergyMeterPagesTest {
    @Test
    public void monthAndYearPages() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Energy");
        start.waitFor(() -> start.texts(R.id.energy_dashboard).contains("450 Watt"));
        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "450 Watt").performClick();
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);

        AppStart.swipe(details, 2);
        // The month series has one value per day; days without a point plot as 0.0, so only index
        // 10 (3.4) and index 29 (2.1) differ.
        List<Double> month = new ArrayList<>(Collections.nCopies(31, 0.0));
        month.set(10, 3.4);
        month.set(29, 2.1);
        start.waitFor(() -> AppStart.plotted(AppStart.screen(details)).contains(month));
        AppStart.swipe(details, 3);
        // The year page must plot a series of exactly two monthly values, 64.0 then 30.5.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(details)).contains(List.of(64.0, 30.5)));
        assertTrue(start.box.getRequests().containsAll(List.of("en/graph/0/month", "en/graph/0/year")));
        start.stop();
    }
}
