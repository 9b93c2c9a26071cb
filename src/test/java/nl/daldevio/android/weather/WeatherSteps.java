package nl.daldevio.android.weather;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.robolectric.Robolectric;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.menu.MenuListAdapter;

/** The user's steps that the weather tests share: the side menu (with its Shared weather group) and screens opened on top. */
final class WeatherSteps {
    private WeatherSteps() {
    }

    /** Clicks the menu entry, first opening the Shared weather group when the entry is in it. */
    static void openMenu(AppStart start, MenuListAdapter.MenuItem2 item) {
        ListView menu = start.screen().findViewById(R.id.menu_frame).findViewById(android.R.id.list);
        if (position(menu, item) < 0) {
            for (int i = 0; i < menu.getAdapter().getCount(); i++) {
                if (menu.getAdapter().getItem(i) instanceof MenuListAdapter.ExpandableHeaderRow) {
                    menu.performItemClick(null, i, i);
                    start.idle();
                    menu = start.screen().findViewById(R.id.menu_frame).findViewById(android.R.id.list);
                }
            }
        }
        int i = position(menu, item);
        if (i < 0) {
            throw new AssertionError("no menu entry " + item);
        }
        menu.performItemClick(null, i, i);
        start.idle();
    }

    private static int position(ListView menu, MenuListAdapter.MenuItem2 item) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            Object row = menu.getAdapter().getItem(i);
            if (row instanceof MenuListAdapter.MenuItemRow && ((MenuListAdapter.MenuItemRow) row).getMenuItem() == item) {
                return i;
            }
        }
        return -1;
    }

    /** The first view of the type below the view, or null. */
    static <T extends View> T find(View view, Class<T> type) {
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

    /** Starts the activity that the app asked to start, with the intent it gave. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
