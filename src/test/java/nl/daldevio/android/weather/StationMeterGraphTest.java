/*
 * Opens the first station of the update feed, taps its rain reading, and checks the graphs screen.
 * Each graph page asks weather/graph.php for station 4712's rain sensor 0 over one interval. The
 * box answers with the points kept under "4712/ra/0" for that interval, turning relative days into
 * real dates.
 */
package nl.daldevio.android.weather;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.weather.graph.DeviceWeatherGraphActivity;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;

/** A shared station from the update feed: its rain meter, tapped, shows the graphs that the weather platform keeps of it. */
@RunWith(RobolectricTestRunner.class)
public class StationMeterGraphTest {
    @Test
    public void rainMeterGraphOfASharedStation() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Update feed");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Dom tower"));
        ListView feed = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        feed.performItemClick(feed.getChildAt(0), 0, 0);
        WeatherStationDetailActivity station = AppStart.next(start.activity, WeatherStationDetailActivity.class);
        start.waitFor(() -> AppStart.texts(AppStart.screen(station)).contains("1.2 mm"));

        AppStart.tappable(AppStart.screen(station), "1.2 mm").performClick();
        DeviceWeatherGraphActivity graphs = AppStart.next(station, DeviceWeatherGraphActivity.class);
        // The week's seven values end in 1.2, the reading that was tapped.
        start.waitFor(() -> AppStart.plotted(AppStart.screen(graphs)).contains(List.of(0.0, 0.0, 0.0, 0.0, 3.1, 0.0, 1.2)));
        assertTrue(AppStart.texts(AppStart.screen(graphs)).contains("Graphs for Rain"));
        // Page 2 of the graphs is the year, whose request the check below expects.
        AppStart.swipe(graphs, 2);
        start.waitFor(() -> AppStart.plotted(AppStart.screen(graphs)).contains(List.of(74.5, 18.2)));
        assertTrue(start.box.getRequests().containsAll(List.of("weather/graph.php?id=4712&type=ra&sensor=0&interval=week",
                "weather/graph.php?id=4712&type=ra&sensor=0&interval=year")));
        start.stop();
    }
}
