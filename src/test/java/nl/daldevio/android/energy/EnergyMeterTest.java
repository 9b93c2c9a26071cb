/*
 * Opens the energy meter's details from the dashboard tile showing 450 Watt and waits until its
 * power graph plots the series 300.0, 450.0. It then checks the figures shown and the day graph
 * request.
 */
package nl.daldevio.android.energy;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;

/** Energy: the menu's energy overview lists the meter; its details show the box's figures and its power graph. */
@RunWith(RobolectricTestRunner.class)
public class EnergyMeterTest {
    @Test
    public void energyMeterDetailsAndGraph() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Energy");
        start.waitFor(() -> start.texts(R.id.energy_dashboard).contains("450 Watt"));

        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "450 Watt").performClick();
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);
        start.waitFor(() -> AppStart.plotted(AppStart.screen(details)).contains(List.of(300.0, 450.0)));
        List<String> texts = AppStart.texts(AppStart.screen(details));
        // The texts list is the failure message, so a missing figure shows what was on screen;
        // each "W @" text pairs a power with an hour.
        assertTrue(texts.toString(), texts.containsAll(List.of("Washer", "450 Watt", "1,2 kWH", "0W @ 03:00", "2.000W @ 10:00")));
        assertTrue(start.box.getRequests().contains("en/graph/0/day"));
        start.stop();
    }
}
