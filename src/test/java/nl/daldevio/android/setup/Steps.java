package nl.daldevio.android.setup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ActionMenuView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.preference.PreferenceFragmentCompat;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import box.BoxServer;
import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;

/** What a user's steps need in the job tests: waiting for the background tasks, reading the screen, picking a menu entry. */
public final class Steps {
    private final BoxServer box;

    public Steps(BoxServer box) {
        this.box = box;
    }

    /** Runs the main looper, while background tasks talk to the box, until the condition holds. */
    public void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; the box was asked: " + box.getRequests());
            }
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown below the view with the id, after laying the window out on 720x1280 pixels. */
    public static List<String> texts(Activity activity, int id) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return AppStart.texts(root.findViewById(id));
    }

    /** Clicks the row of the list that shows the text. */
    public static void clickRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (AppStart.texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Builds the activity that the other one started last and lets it come up. */
    public <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return start(type, intent);
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Taps the row of the first list on the screen that shows the text. */
    public void clickText(Activity activity, String text) {
        texts(activity, android.R.id.content);
        clickRow(findList(activity.getWindow().getDecorView()), text);
        idle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Taps the text preference with the key, types the text into its dialog and confirms it. */
    public void enterText(PreferenceFragmentCompat screen, String key, String text) {
        screen.findPreference(key).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the item with the id in the action bar or the action mode bar, or in the overflow menu that it opens. */
    public static void clickAction(Activity activity, int id) {
        Menu menu = findMenu(activity.getWindow().getDecorView(), id);
        if (menu == null) {
            throw new AssertionError("no action " + id);
        }
        menu.performIdentifierAction(id, 0);
    }

    private static Menu findMenu(View view, int id) {
        if (view instanceof ActionMenuView && view.isShown() && ((ActionMenuView) view).getMenu().findItem(id) != null) {
            return ((ActionMenuView) view).getMenu();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu menu = findMenu(((ViewGroup) view).getChildAt(i), id);
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }

    /** Selects the entry of the side menu as a tap on its row does. */
    public static void selectMenu(FragmentActivity activity, String text) {
        clickRow(((ListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.menu_frame)).getListView(), text);
    }
}
