package nl.daldevio.android.meters;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;

/** The weather meters (thermometer, rain, wind, UV) of the Weather list: each one's details and its graph of the box's points. */
@RunWith(RobolectricTestRunner.class)
public class WeatherMetersTest {
    @Test
    public void metersDetailsAndGraphs() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Weather");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("UV"));
        // Values are shown with a decimal comma, as in the locale that the app formats in.
        assertTrue(start.texts(R.id.content_frame).containsAll(List.of("20,5 °C 45%", "2,4 mm", "NW 12,5 km/h", "2,5 UVI")));

        meter(start, "Living room", "18,0 °C @ 06:00", "te/graph/0/day", List.of(20.1, 20.5));
        // The rain graph asks the box for a week and plots seven daily values.
        meter(start, "Rain", "0,6 mm", "ra/graph/0/week", List.of(0.0, 0.0, 0.0, 0.0, 0.0, 1.5, 2.4));
        meter(start, "Wind", "NW 315 °", "wi/graph/0/day", List.of(11.0, 12.5));
        meter(start, "UV", "4,0 UVI @ 13:00", "uv/graph/0/day", List.of(1.5, 2.5));
        start.stop();
    }

    /** Taps the meter's row and checks a detail and the graph that its details screen shows. */
    private static void meter(AppStart start, String name, String detail, String graph, List<Double> plotted) {
        // Each meter opens its own details activity from the Weather list. The next one is taken
        // from the start's activity.
        AppStart.tap(start.row(R.id.content_frame, name));
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);
        // Passes when any one of the plotted series equals the expected list.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(details)).contains(plotted));
        assertTrue(AppStart.texts(AppStart.screen(details)).contains(detail));
        assertTrue(start.box.getRequests().contains(graph));
    }
}
