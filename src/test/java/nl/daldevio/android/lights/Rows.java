package nl.daldevio.android.lights;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.menu.MenuListAdapter;

/** The home screen's device list as the user sees it, and the devices as the box keeps them. */
public final class Rows {
    private Rows() {
    }

    /** The row of the home list that shows the text, or null. */
    public static View row(AppStart start, String text) {
        ListView list = (ListView) start.screen().findViewById(R.id.device_list).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Opens the category with a click on its title row and returns the row of the device with the name. */
    public static View open(AppStart start, String category, String name) {
        start.waitFor(() -> row(start, category) != null);
        row(start, category).performClick();
        start.waitFor(() -> row(start, name) != null);
        return row(start, name);
    }

    /** Clicks the view with the id in the row of the device with the name. */
    public static void click(AppStart start, String name, int id) {
        start.waitFor(() -> row(start, name) != null);
        row(start, name).findViewById(id).performClick();
    }

    /** Clicks the entry in the side menu, as the user does. */
    public static void openMenu(AppStart start, MenuListAdapter.MenuItem2 item) {
        ListView menu = start.screen().findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object row = menu.getAdapter().getItem(i);
            if (row instanceof MenuListAdapter.MenuItemRow && ((MenuListAdapter.MenuItemRow) row).getMenuItem() == item) {
                menu.performItemClick(null, i, i);
                start.idle();
                return;
            }
        }
        throw new AssertionError("no menu entry " + item);
    }

    /** Drags the slider to the value as the user does: the slider's listener sees the touch start, the value and the release. */
    public static void drag(SeekBar bar, int value) {
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(value);
        listener.onStopTrackingTouch(bar);
    }

    /** The device with the id in the box's list (switches, somfy, ...). */
    public static JsonObject device(AppStart start, String list, int id) {
        for (JsonElement e : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The status that the box keeps for the switch with the id. */
    public static String status(AppStart start, int id) {
        return device(start, "switches", id).get("status").getAsString();
    }
}
