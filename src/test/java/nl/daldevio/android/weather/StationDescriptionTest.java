/*
 * Edits the description of the box's own station from its detail screen, then writes the station's
 * first message. A description or message goes to the box, which keeps it under "wea/get". A
 * wea/post then copies the name, description and message onto the box's station in the
 * "weatherhub" state. A changed message also gets an update time taken from the box's clock.
 */
package nl.daldevio.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.weather.station.WeatherStationDetailActivity;

/** The box's own station, opened from Favorites: its description, edited there, goes to the box and on to the platform; its owner writes its first message there too. */
@RunWith(RobolectricTestRunner.class)
public class StationDescriptionTest {
    @Test
    public void editedDescriptionReachesTheBoxAndThePlatform() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Favorites");
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Home"));
        ListView favorites = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        // The box's own station is the first row of Favorites.
        favorites.performItemClick(favorites.getChildAt(0), 0, 0);

        WeatherStationDetailActivity details = AppStart.next(start.activity, WeatherStationDetailActivity.class);
        start.waitFor(() -> AppStart.texts(details.getWindow().getDecorView()).contains("UTRECHT"));
        details.findViewById(R.id.wsd_description_toplayout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText text = AppStart.find(dialog.getWindow().getDecorView(), EditText.class);
        text.setText("Garden view");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The description counts as delivered only after wea/post, the request that copies it to
        // the platform's station.
        start.waitFor(() -> start.box.getRequests().contains("wea/post"));
        assertEquals("Garden view", start.box.getState().getAsJsonObject("wea/get").get("desc").getAsString());
        // The test reads the platform's first station as the box's own one, the one that wea/post
        // updates.
        assertEquals("Garden view", start.box.getState().getAsJsonObject("weatherhub").getAsJsonArray("stations").get(0).getAsJsonObject().get("description").getAsString());

        // the station has no message yet: its owner writes the first one
        AppStart.find(details.getWindow().getDecorView(), ViewPager.class).setCurrentItem(2);
        // Lets the pager lay out page 2 before its message row is clicked.
        start.idle();
        details.findViewById(R.id.fav_det_feedlayout).performClick();
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        // A new dialog must have opened; otherwise the description's dialog would be found again.
        assertNotSame(dialog, message);
        AppStart.find(message.getWindow().getDecorView(), EditText.class).setText("Rain at noon");
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // wea/msg replaces the kept message, and the wea/post that follows copies it to the
        // platform.
        start.waitFor(() -> "Rain at noon".equals(start.box.getState().getAsJsonObject("wea/get").get("msg").getAsString()));
        start.stop();
    }
}
