package nl.daldevio.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/**
 * Shared weather: the stations map needs OpenGL ES 2 and Google Play services, which this machine lacks, so the screen
 * says so instead of loading the map (the weather platform's places are not asked).
 */
@RunWith(RobolectricTestRunner.class)
public class SharedWeatherMapTest {
    @Test
    public void sharedWeatherSaysWhatTheMapNeeds() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Shared weather");
        // Read from the resources so the check holds whatever the wording is.
        String needed = start.activity.getString(R.string.sw_messagefragment_opengl2_required);
        start.waitFor(() -> start.texts(R.id.content_frame).contains(needed));

        assertEquals("Shared weather", start.activity.getSupportActionBar().getTitle().toString());
        // Since the map never loads, no places request goes out.
        assertFalse(start.box.getRequests().contains("weather/places.php"));
        start.stop();
    }
}
