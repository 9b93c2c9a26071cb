/*
 * Opens a station from the update feed, stars it in its detail screen, and checks that Favorites
 * then lists it together with the box's own station, Home. Favorites asks the weather platform for
 * all starred stations at once with batch.php?stations=, the ids joined by commas. The box answers
 * the known ones in the order given and skips the others.
 */
package nl.daldevio.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;

/** A station from the update feed, opened and starred, joins the Favorites list after the box's own station. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteStationTest {
    @Test
    public void starredStationIsListedInFavorites() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Update feed");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Harbour"));
        ListView feed = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        // Clicks the feed's second row, at position and id 1.
        feed.performItemClick(feed.getChildAt(1), 1, 1);

        WeatherStationDetailActivity details = AppStart.next(start.activity, WeatherStationDetailActivity.class);
        start.waitFor(() -> AppStart.texts(details.getWindow().getDecorView()).contains("Harbour"));
        CheckBox star = details.findViewById(R.id.fav_det_favicon);
        star.performClick();
        // Finishing the details returns to the main activity, whose menu then opens Favorites.
        details.finish();

        start.menu("Favorites");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Harbour"));
        assertTrue(start.texts(R.id.content_frame).contains("Home"));
        // The requests list is the failure message, so a mismatch shows what was asked.
        assertTrue(start.box.getRequests().toString(), start.box.getRequests().contains("weather/batch.php?stations=4711,5001"));
        assertEquals("Favorites", start.activity.getSupportActionBar().getTitle().toString());
        start.stop();
    }
}
