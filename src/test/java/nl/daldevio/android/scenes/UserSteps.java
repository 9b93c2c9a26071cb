package nl.daldevio.android.scenes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import java.util.ArrayList;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceDetailsActivity;
import nl.daldevio.android.device.DeviceEditActivity;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.device.scene.SceneDetailFragment;
import nl.daldevio.android.device.scene.SceneEditFragment;
import nl.daldevio.android.device.scene.SceneSwitchSpecificationActivity;
import nl.daldevio.android.list.RowHolder;

/** The user's steps that the scene tests share: a scene opened or edited from its list, a switch added, a row's on button. */
public final class UserSteps {
    private UserSteps() {
    }

    /** The position of the device's row in the list, or -1. */
    public static int rowOf(ListView list, String name) {
        // The adapter is checked on every pass, so a list with no adapter yet gives -1 instead of
        // throwing, and waitFor can keep polling it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Only device rows match, but the index returned is the adapter position, which counts
            // any other rows before it.
            if (row instanceof DeviceHolder && name.equals(((DeviceHolder) row).getDevice().getName())) {
                return i;
            }
        }
        return -1;
    }

    /** Clicks the visible view in the window that shows the text or has it as description (a menu item). */
    public static void clickText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Both flags are needed: a menu item may match only by its content description.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        if (found.isEmpty()) {
            throw new AssertionError("nothing shows " + text);
        }
        // Only the first match is clicked, so a text shown twice clicks whichever comes first in
        // the view tree.
        found.get(0).performClick();
    }

    /** Opens the scene from the Scenes menu entry, as the user taps its row, and waits until its details list a switch. */
    public static SceneDetailFragment openScene(AppStart start, String scene, String member) {
        start.menu("Scenes");
        AppStart.tap(start.row(R.id.content_frame, scene));
        DeviceDetailsActivity details = AppStart.next(start.activity, DeviceDetailsActivity.class);
        SceneDetailFragment fragment = (SceneDetailFragment) details.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Waiting for the member's row means callers get a fragment whose list has loaded from the
        // box.
        start.waitFor(() -> rowOf(fragment.listView, member) >= 0);
        return fragment;
    }

    /** Holds the scene's row in the Scenes menu entry and taps Edit: the edit screen, once it lists the scene's switches. */
    public static SceneEditFragment editScene(AppStart start, String scene, String switchTitles) {
        start.menu("Scenes");
        AppStart.longPress(start.row(R.id.content_frame, scene));
        // The long-press menu must show before its Edit entry can be found.
        start.idle();
        clickText(start.activity, "Edit");
        DeviceEditActivity edit = AppStart.next(start.activity, DeviceEditActivity.class);
        SceneEditFragment fragment = (SceneEditFragment) edit.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The whole joined string must match, in order. For example, one switch Hall gives
        // "Hall|Add".
        start.waitFor(() -> titles(fragment.findPreference("switches")).equals(switchTitles));
        return fragment;
    }

    /** Adds the switch to the scene on the edit screen, as its switch screen picks it and its on and off actions. */
    public static void addSwitch(AppStart start, SceneEditFragment scene, String name, String onAction, String offAction) {
        scene.findPreference("switches_add").performClick();
        SceneSwitchSpecificationActivity choose = AppStart.next(scene.getActivity(), SceneSwitchSpecificationActivity.class);
        PreferenceFragmentCompat picker = (PreferenceFragmentCompat) choose.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        Preference device = picker.findPreference("switch");
        // The listener gets the value the picker would pass; the preference's own stored value is
        // not set.
        device.getOnPreferenceChangeListener().onPreferenceChange(device, AppStart.device(name));
        Preference on = picker.findPreference("on_action");
        on.getOnPreferenceChangeListener().onPreferenceChange(on, onAction);
        // A null off action leaves the off action untouched.
        if (offAction != null) {
            Preference off = picker.findPreference("off_action");
            off.getOnPreferenceChangeListener().onPreferenceChange(off, offAction);
        }
        choose.findViewById(R.id.done).performClick();
        // Robolectric does not pass results between activities, so the switch screen's result is
        // handed to the edit screen by hand. This must come after done, which sets that result.
        shadowOf(scene.getActivity()).receiveResult(choose.getIntent(), shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    /** The titles of the preferences in the category, "Add" for the add entry. */
    public static String titles(PreferenceCategory category) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            Preference preference = category.getPreference(i);
            // Titles are separated by "|" with none in front. Titles "Hall" then the add entry
            // give "Hall|Add".
            titles.append(i > 0 ? "|" : "").append("switches_add".equals(preference.getKey()) ? "Add" : preference.getTitle());
        }
        return titles.toString();
    }

    /** Clicks the on button of the device's row in the list, with the window laid out 720x1280. */
    public static void clickOn(Activity activity, ListView list, String name) {
        // Without layout the list has no child views. getChildAt counts visible children, so this
        // matches the adapter position only while the list is scrolled to the top. A name not in
        // the list gives -1, a null row, and the click throws.
        AppStart.screen(activity);
        View row = list.getChildAt(rowOf(list, name));
        ((RowHolder) row.getTag(R.id.TAG_ViewHolder)).switchOn.performClick();
    }
}
