package nl.daldevio.android.scenes;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.list.RowHolder;

/** The user's steps that the scene tests share: a scene opened from its list, a row's on button. */
public final class UserSteps {
    private UserSteps() {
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
        start.menu("Scenes");
        AppStart.tap(start.row(R.id.content_frame, scene));
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);
        SceneDetailFragment fragment = (SceneDetailFragment) details.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        start.waitFor(() -> rowOf(fragment.listView, member) >= 0);
        return fragment;
    }

    /** Clicks the on button of the device's row in the list, with the window laid out 720x1280. */
    public static void clickOn(Activity activity, ListView list, String name) {
        AppStart.screen(activity);
        View row = list.getChildAt(rowOf(list, name));
        ((RowHolder) row.getTag(R.id.TAG_ViewHolder)).switchOn.performClick();
    }
}
