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

/** EnergyLink's gas: its details and each page of its graph (the last 24 hours, week, month per week, year per month). */
@RunWith(RobolectricTestRunner.class)
public class EnergyLinkGasTest {
    @Test
    public void gasGraphPages() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Energy");
        start.waitFor(() -> start.texts(R.id.energy_dashboard).contains("2.6 m³"));
        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "2.6 m³").performClick();
        DeviceDetailsActivity gas = AppStart.next(start.activity, DeviceDetailsActivity.class);

        // the hours before the latest point: only the one at 10:00 has a point of its own
        List<Double> day = new ArrayList<>(Collections.nCopies(23, (Double) null));
        // 24 hourly values: 23 nulls, then 0.1 for the latest hour.
        day.add(0.1);
        // The second series, 3.1 then 2.6, is plotted alongside the hours.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(gas)).containsAll(List.of(day, List.of(3.1, 2.6))));
        assertTrue(AppStart.texts(AppStart.screen(gas)).containsAll(List.of("Last hour", "0,2 m³", "2,6 m³")));
        // Page 2 is the month per week; only its last two weeks, 19.4 and then 2.6, are checked.
        AppStart.swipe(gas, 2);
        start.waitFor(() -> AppStart.plotted(AppStart.screen(gas)).stream().anyMatch(month -> month.size() > 3
                && month.subList(month.size() - 2, month.size()).equals(List.of(19.4, 2.6))));
        AppStart.swipe(gas, 3);
        // Page 3 is the year per month.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(gas)).contains(List.of(88.0, 27.9)));
        // Each page fetches its own graph route from the box.
        assertTrue(start.box.getRequests().containsAll(List.of("el/graph/0/day", "el/graph/0/week", "el/graph/0/month", "el/graph/0/year")));
        start.stop();
    }
}
