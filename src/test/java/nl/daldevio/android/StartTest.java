/*
 * Starts the app against a local BoxServer through AppStart and waits until the home list shows
 * the box's devices. It then saves a drawing of the window, prints the action-bar title, the
 * side-menu texts and the home texts, and checks a few of them.
 */
package nl.daldevio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The program's start, as README's start command runs it: prints the home screen and draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void homeScreenListsTheBoxDevices() throws Exception {
        AppStart start = AppStart.launch();
        // launch() returns once start-up is done, but the device rows come from later box answers,
        // so the test waits for "Lamp"; it fails after AppStart's 30-second limit.
        start.waitFor(() -> start.texts(R.id.content_frame).contains("Lamp"));
        // The path is relative to the working directory; FileOutputStream throws if the target
        // directory does not exist.
        start.picture("target/home.png");
        String title = start.activity.getSupportActionBar().getTitle().toString();
        // texts() lays the window out at 720x1280 first, so the menu's list has rows to read even
        // while the drawer is closed.
        List<String> menu = start.texts(R.id.menu_frame);
        List<String> home = start.texts(R.id.content_frame);
        System.out.println("Title: " + title);
        System.out.println("Menu: " + String.join(" | ", menu));
        System.out.println("Home: " + String.join(" | ", home));
        System.out.println("Picture: target/home.png");

        assertEquals("Home", title);
        assertTrue(menu.contains("Scenes"));
        assertTrue(home.contains("Living room"));
        assertTrue(home.contains("20,5°C"));
        start.stop();
    }
}
