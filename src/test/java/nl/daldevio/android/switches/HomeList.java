package nl.daldevio.android.switches;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceEditActivity;

/** The home screen's device list as the user sees it: rows found by the name they show. */
final class HomeList {
    private HomeList() {
    }

    /** The row of the home list that shows the text, or null. */
    static View row(AppStart start, String text) {
        ListView list = (ListView) start.screen().findViewById(R.id.device_list).findViewById(android.R.id.list);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits until the home list shows a row with the text and returns it. */
    static View waitForRow(AppStart start, String text) {
        start.waitFor(() -> row(start, text) != null);
        return row(start, text);
    }

    /** Clicks the view with the id in the row that shows the text. */
    static void click(AppStart start, String text, int id) {
        waitForRow(start, text).findViewById(id).performClick();
    }

    /** Long-clicks the row as the list does: through the list's item long-click listener. */
    static void longClick(AppStart start, String text) {
        View row = waitForRow(start, text);
        ListView list = (ListView) row.getParent();
        int position = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /** Opens "Switches and lights", long-presses the switch and picks Edit in the action bar: the edit screen it starts. */
    static ActivityController<DeviceEditActivity> openEdit(AppStart start, String name) {
        waitForRow(start, "Switches and lights").performClick();
        longClick(start, name);
        start.screen().findViewById(R.id.menu_edit).performClick();
        Intent intent = shadowOf(start.activity).getNextStartedActivity();
        assertEquals(DeviceEditActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceEditActivity.class, intent).setup();
    }
}
