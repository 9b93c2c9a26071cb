/*
 * Opens two EnergyLink screens from the energy dashboard. The readings details are checked against
 * the box's figures and its readings request, and the aggregate power details against its graph
 * points and its day graph request. Each screen fills after the box answers, so the test waits for
 * one known value before asserting the rest.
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

/** EnergyLink: its meter readings as the box counts them (the current tariff is high), and the graph of its aggregate power. */
@RunWith(RobolectricTestRunner.class)
public class EnergyLinkTest {
    @Test
    public void readingsAndGraph() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Energy");
        start.waitFor(() -> start.texts(R.id.energy_dashboard).contains("Readings"));
        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "Readings").performClick();
        DeviceDetailsActivity readings = AppStart.next(start.activity, DeviceDetailsActivity.class);
        start.waitFor(() -> AppStart.texts(AppStart.screen(readings)).contains("5.678 kWh"));
        assertTrue(start.box.getRequests().contains("el/get/0/readings"));
        // Besides the reading waited for, the screen must show three more kWh readings and the gas
        // reading in m³.
        assertTrue(AppStart.texts(AppStart.screen(readings)).containsAll(List.of("4.321 kWh", "2.345 kWh", "1.200 kWh", "2.890 m³")));

        // The dashboard tile shows the aggregate as 3.1 with a point, while its details screen
        // writes 3,1 and 250,0 with a comma.
        AppStart.tappable(start.screen().findViewById(R.id.energy_dashboard), "3.1 kWh").performClick();
        DeviceDetailsActivity aggregate = AppStart.next(start.activity, DeviceDetailsActivity.class);
        start.waitFor(() -> AppStart.plotted(AppStart.screen(aggregate)).contains(List.of(200.0, 250.0)));
        assertTrue(start.box.getRequests().contains("el/graph/0/day"));
        assertTrue(AppStart.texts(AppStart.screen(aggregate)).containsAll(List.of("Aggregate", "250,0 W", "3,1 kWH", "2.500,0W @ 18:00")));
        start.stop();
    }
}
