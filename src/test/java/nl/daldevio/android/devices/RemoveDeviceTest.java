/*
 * Deletes the switch Hall from the Devices list and checks that the box was asked to remove it,
 * that the list drops it, and that the box's switches no longer hold it. clickAction is shared
 * with other tests. It searches the window's view tree depth-first, through findMenu, for a
 * visible ActionMenuView whose menu holds the id, and runs that item the way a tap would.
 */
package nl.daldevio.android.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** Menu Devices: tap the switch Hall, Delete, confirm; the box drops it and the list no longer shows it. */
@RunWith(RobolectricTestRunner.class)
public class RemoveDeviceTest {
    @Test
    public void removedDeviceLeavesBoxAndList() throws Exception {
        AppStart start = AppStart.launch();
        start.menu("Devices");
        start.idle();
        assertTrue(start.texts(R.id.content_frame).contains("Hall"));
        AppStart.tap(start.row(R.id.content_frame, "Hall"));
        start.idle();
        start.screen();
        clickAction(start.activity, R.id.menu_delete);
        start.idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The remove request is awaited first, then the list's refresh, because the row disappears
        // only after the box has answered.
        start.waitFor(() -> start.box.getRequests().contains("sw/remove/2"));
        start.waitFor(() -> !start.texts(R.id.content_frame).contains("Hall"));
        // Every switch the box keeps is checked, so a duplicate Hall would fail as well.
        for (JsonElement device : start.box.getState().getAsJsonObject("get-sensors").getAsJsonArray("switches")) {
            assertFalse(device.getAsJsonObject().get("name").getAsString().equals("Hall"));
        }
        start.stop();
    }

    /** Taps the item with the id in the action bar or the action mode bar, or in the overflow menu that it opens. */
    static void clickAction(Activity activity, int id) {
        // The search starts at the decor view so that both the action bar and an action mode bar
        // are covered.
        Menu menu = findMenu(activity.getWindow().getDecorView(), id);
        // Failing here, with the id in the message, is clearer than a NullPointerException later
        // on.
        if (menu == null) {
            throw new AssertionError("no action " + id);
        }
        // Flag 0 runs the item as a tap would.
        menu.performIdentifierAction(id, 0);
    }

    private static Menu findMenu(View view, int id) {
        // isShown skips menu views that are hidden, so a bar that is present but not visible
        // cannot supply the item.
        if (view instanceof ActionMenuView && view.isShown() && ((ActionMenuView) view).getMenu().findItem(id) != null) {
            return ((ActionMenuView) view).getMenu();
        }
        // Children are searched in order, and the first match found depth-first wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu menu = findMenu(((ViewGroup) view).getChildAt(i), id);
                if (menu != null) {
                    return menu;
                }
            }
        }
        // null means no shown menu in this subtree holds the id.
        return null;
    }
}
