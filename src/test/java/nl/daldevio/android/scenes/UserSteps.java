package nl.daldevio.android.scenes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import org.robolectric.Robolectric;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/** The user's steps that the scene and schedule tests share: menu entries, list rows, screens opened on top. */
public final class UserSteps {
    private UserSteps() {
    }

    /** Clicks the menu entry in the side menu, as the user does. */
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

    /** The position of the device's row in the list, or -1. */
    public static int rowOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof DeviceHolder && name.equals(((DeviceHolder) row).getDevice().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-clicks the row at the position, as the user holds it. */
    public static void longClick(ListView list, int position) {
        AdapterView.OnItemLongClickListener listener = list.getOnItemLongClickListener();
        listener.onItemLongClick(list, list.getChildAt(position), position, position);
    }

    /** Clicks the visible view in the window that shows the text or has it as description (a menu item). */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) {
            throw new AssertionError("nothing shows " + text);
        }
        found.get(0).performClick();
    }

    /** Opens the scene from the Scenes menu entry, as the user taps its row, and waits until its details list a switch. */
    public static SceneDetailFragment openScene(AppStart start, String scene, String member) {
        openMenu(start, MenuListAdapter.MenuItem2.Scenes);
        ListView scenes = start.screen().findViewById(R.id.content_frame).findViewById(android.R.id.list);
        start.waitFor(() -> rowOf(scenes, scene) >= 0);
        int row = rowOf(scenes, scene);
        scenes.performItemClick(scenes.getChildAt(row), row, row);
        DeviceDetailsActivity details = next(start.activity, DeviceDetailsActivity.class);
        SceneDetailFragment fragment = (SceneDetailFragment) details.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        start.waitFor(() -> rowOf(fragment.listView, member) >= 0);
        return fragment;
    }

    /** Clicks the on button of the device's row in the list, with the window laid out 720x1280. */
    public static void clickOn(Activity activity, ListView list, String name) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        View row = list.getChildAt(rowOf(list, name));
        ((RowHolder) row.getTag(R.id.TAG_ViewHolder)).switchOn.performClick();
    }

    /** The box's device of the name, as the app's device list holds it (what a device picker offers). */
    public static DaldeVioDevice device(String name) {
        for (DaldeVioDevice device : DeviceList.getInstance().getDevices2()) {
            if (device.getName().equals(name)) {
                return device;
            }
        }
        throw new AssertionError("no device " + name);
    }

    /** Starts the activity that the app asked to start, with the intent it gave. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
