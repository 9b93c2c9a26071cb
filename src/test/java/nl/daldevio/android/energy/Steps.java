package nl.daldevio.android.energy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

import nl.daldevio.android.AppStart;
import nl.daldevio.android.R;
import nl.daldevio.android.graph.plot.BaseGraphPlot;

/** What the user does on the way to a screen: a menu entry, a row, the screen that a tap opens. */
public final class Steps {
    private Steps() {
    }

    /** Taps the entry of the side menu that shows the text. */
    public static void menu(AppStart start, String text) {
        ListView menu = find(start.screen().findViewById(R.id.menu_frame), ListView.class);
        start.idle();
        tapRow(menu, text);
        start.idle();
    }

    /** Taps the row of the list that shows the text (laid out on the activity's screen). */
    public static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppStart.texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + AppStart.texts(list));
    }

    /** The view below the root whose texts include the text and that listens to taps (the innermost one). */
    public static View tappable(View root, String text) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = tappable(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return root.hasOnClickListeners() && AppStart.texts(root).contains(text) ? root : null;
    }

    /** Starts the activity that the activity asked for last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lays the activity's window out on a screen of 720x1280 pixels and returns it. */
    public static View screen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return root;
    }

    /** The graphs drawn below the view, in screen order. */
    public static List<BaseGraphPlot> plots(View root) {
        List<BaseGraphPlot> plots = new ArrayList<>();
        if (root instanceof BaseGraphPlot) {
            plots.add((BaseGraphPlot) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                plots.addAll(plots(((ViewGroup) root).getChildAt(i)));
            }
        }
        return plots;
    }

    /** The values of each drawn graph's first series below the view ("Graph: Day" and so on are the pager's pages). */
    public static List<List<Double>> plotted(View root) {
        List<List<Double>> plotted = new ArrayList<>();
        for (BaseGraphPlot plot : plots(root)) {
            if (plot.getSeriesList() != null && !plot.getSeriesList().isEmpty()) {
                List<Double> values = new ArrayList<>();
                for (int i = 0; i < plot.getSeriesList().get(0).size(); i++) {
                    values.add(plot.getSeriesList().get(0).getY(i).doubleValue());
                }
                plotted.add(values);
            }
        }
        return plotted;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
