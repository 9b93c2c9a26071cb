package nl.daldevio.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import box.BoxServer;
import nl.daldevio.android.api.discovery.InitializationState;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.config.ConfigActivity;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.graph.plot.BaseGraphPlot;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;

/**
 * The program's start, as the tests and README's start command run it: the box stand-in on a free port of
 * 127.0.0.1 (and on port 80 for the weather host, where it can bind it), its address and password entered
 * as the set-up enters them, then MainActivity launched through the manifest's application.
 */
public final class AppStart {
    public final BoxServer box;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;

    private AppStart(BoxServer box, ActivityController<MainActivity> controller) {
        this.box = box;
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the app against the box stand-in, entering the given password in the set-up. */
    public static AppStart launch(String password) throws IOException {
        return launch(BoxServer.fromFile(), password);
    }

    /** Starts the app against the box stand-in given (its state changed before it starts), entering the password in the set-up. */
    public static AppStart launch(BoxServer box, String password) throws IOException {
        // Port 0 makes the system pick a free port. The port it returns is the one stored for the
        // app below.
        int port = box.start(0);
        try {
            box.start(80);
        } catch (BindException e) {
            // another run holds the weather host's port: the start logs the failed look-up and goes on
        }
        // what the set-up's direct login stores when the box answered
        ConfigActivity.saveConnectionInfo(new ConnectionInfo("127.0.0.1", port, password));
        // Discovery and the online login are off, so the app uses only the address stored above.
        ConfigActivity.setConnectionDiscovery(false);
        ConfigActivity.setDaldevioOnline(false);
        ConfigActivity.disableDiscovery();
        // All of these settings must be in place before buildActivity().setup() below, which runs
        // the activity's start-up.
        DaldeVioApplication.getInstance().getSettings().setStartConfigMode(false);
        return new AppStart(box, Robolectric.buildActivity(MainActivity.class).setup());
    }

    /** Starts the app with the box's own password and waits until the start-up has finished. */
    public static AppStart launch() throws IOException {
        // The password is read from the same box file that the started box loads, so the login
        // matches.
        AppStart start = launch(BoxServer.fromFile().getPassword());
        start.waitFor(() -> start.activity.getInitProgress() == InitializationState.Step.Done);
        // This runs what the last start-up step posted to the main looper.
        start.idle();
        return start;
    }

    /** Runs the main looper, while the app's background tasks talk to the box, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        waitFor(box, condition);
    }

    /** Runs the main looper, while background tasks talk to the box, until the condition holds. */
    public static void waitFor(BoxServer box, BooleanSupplier condition) {
        // The limit is 30 seconds. The failure message lists the requests the box received, which
        // shows how far the app got.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the box was asked: " + box.getRequests());
            }
            idle();
            try {
                // The short sleep leaves background threads time to answer before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idle() {
        // Runs the tasks due on the main looper. Without this, posted work does not run in the
        // test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void stop() {
        // The activity goes through pause, stop and destroy in lifecycle order before the box is
        // shut down.
        controller.pause().stop().destroy();
        box.stop();
    }

    /** The texts of the visible text views below the view (shown or not itself, as a closed drawer), in screen order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts, true);
        return texts;
    }

    private static void collect(View view, List<String> texts, boolean root) {
        // The root is read even when hidden, so a closed drawer's texts are still found. A hidden
        // child is skipped together with everything below it.
        if (!root && view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, false);
            }
        }
    }

    /** Lays the window out on a screen of 720x1280 pixels, so that lists make their rows, and returns it. */
    public View screen() {
        return screen(activity);
    }

    /** Lays the activity's window out on a screen of 720x1280 pixels and returns it. */
    public static View screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lists make their rows only once laid out, so texts() and row() depend on this measure
        // and layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The texts that the screen shows below the view with the id. */
    public List<String> texts(int id) {
        return texts(screen().findViewById(id));
    }

    /** Draws the window into a PNG file of 720x1280 pixels. */
    public void picture(String file) throws IOException {
        View root = screen();
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the entry of the side menu that shows the text, first opening the folded groups when no entry shows it. */
    public void menu(String text) {
        ListView menu = find(screen().findViewById(R.id.menu_frame), ListView.class);
        int position = menuEntry(menu, text);
        // Opens the headers one by one until the text appears. After each tap the menu is looked
        // up again on a fresh layout.
        for (int i = 0; position < 0 && i < menu.getAdapter().getCount(); i++) {
            if (menu.getAdapter().getItem(i) instanceof MenuListAdapter.ExpandableHeaderRow) {
                // There is no row view. The position also serves as the id.
                menu.performItemClick(null, i, i);
                idle();
                menu = find(screen().findViewById(R.id.menu_frame), ListView.class);
            }
        }
        position = menuEntry(menu, text);
        if (position < 0) {
            throw new AssertionError("no menu entry " + text);
        }
        menu.performItemClick(null, position, position);
        idle();
    }

    private static int menuEntry(ListView menu, String text) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // getView builds a row for every item, so entries outside the screen are searched too.
            if (menu.getAdapter().getItem(i) instanceof MenuListAdapter.MenuItemRow && texts(menu.getAdapter().getView(i, null, menu)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The row that shows the text in the first list below the view (laid out), or null. */
    public static View row(View root, String text) {
        ListView list = find(root, ListView.class);
        // Only the rows the list holds as children are searched, that is, those laid out on the
        // screen.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the list below the view with the id shows a row with the text and returns that row. */
    public View row(int id, String text) {
        // Once the row has appeared, it is looked up again on a fresh layout to return it.
        waitFor(() -> row(screen().findViewById(id), text) != null);
        return row(screen().findViewById(id), text);
    }

    /** Taps the row as its list passes a tap on it to its listener. */
    public static void tap(View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The tap goes through performItemClick, so the list's own click handling runs before its
        // listener.
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Holds the row as its list passes a long press on it to its listener. */
    public static void longPress(View row) {
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        // The listener is called directly. A list without one throws NullPointerException.
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** The view below the root whose texts include the text and that listens to taps (the innermost one). */
    public static View tappable(View root, String text) {
        // Children are searched first, so the innermost matching view wins over its parents.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tappable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root.hasOnClickListeners() && texts(root).contains(text) ? root : null;
    }

    /** Drags the slider to the value as the user does: the slider's listener sees the touch start, the value and the release. */
    public static void drag(SeekBar bar, int value) {
        // The order of start, value and release matches what the listener sees when a user drags
        // the slider.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    /** Taps the text preference with the key, types the text into its dialog and confirms it. */
    public static void enterText(PreferenceFragmentCompat screen, String key, String text) {
        screen.findPreference(key).performClick();
        idle();
        // After the idle, the latest dialog is the one that the tap opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Starts the activity that the other one asked for last, as the system would, and lets it come up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent fails here and prints as "null".
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return open(type, intent);
    }

    /** Starts the activity with the intent and lets it come up. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The first view of the type below the view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        // The view itself counts, so a match at the root is returned without searching further.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The values of each drawn graph's first series below the view ("Graph: Day" and so on are the pager's pages; null: a gap). */
    public static List<List<Double>> plotted(View root) {
        List<List<Double>> plotted = new ArrayList<>();
        // The views inside a plot are not searched.
        if (root instanceof BaseGraphPlot) {
            BaseGraphPlot plot = (BaseGraphPlot) root;
            // Only the first series is read. A graph without series adds no entry.
            if (plot.getSeriesList() != null && !plot.getSeriesList().isEmpty()) {
                List<Double> values = new ArrayList<>();
                for (int i = 0; i < plot.getSeriesList().get(0).size(); i++) {
                    Number value = plot.getSeriesList().get(0).getY(i);
                    // A null value is a gap and stays null.
                    values.add(value == null ? null : value.doubleValue());
                }
                plotted.add(values);
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                plotted.addAll(plotted(((ViewGroup) root).getChildAt(i)));
            }
        }
        return plotted;
    }

    /** Swipes the activity's graph pages to the page (0: the first), which then loads its graph. */
    public static void swipe(Activity activity, int page) {
        // Only the first ViewPager in the window is used.
        find(screen(activity), ViewPager.class).setCurrentItem(page);
    }

    /** The box's device of the name, as the app's device list holds it (what a device picker offers). */
    public static DaldeVioDevice device(String name) {
        for (DaldeVioDevice device : DeviceList.getInstance().getDevices2()) {
            // The first device with exactly this name wins. No match fails the test.
            if (device.getName().equals(name)) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /** The device with the id in the box's list (switches, somfy, ...), as the box keeps it. */
    public JsonObject stored(String list, int id) {
        // Searches the given list under "get-sensors" in the box's state. Returns null when no
        // entry has the id.
        for (JsonElement e : box.getState().getAsJsonObject("get-sensors").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The status that the box keeps for the switch with the id. */
    public String status(int id) {
        // Throws NullPointerException if the box has no switch with the id.
        return stored("switches", id).get("status").getAsString();
    }
}
