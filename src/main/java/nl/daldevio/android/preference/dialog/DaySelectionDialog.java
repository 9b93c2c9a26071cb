/*
 * Shows a ten-row multi-choice list for picking days, where rows 0 to 2 act on groups of rows and
 * rows 3 to 9 are single days stored as day numbers 1 to 6 and then 0. newInstance loads the
 * preference's day numbers into checked, onPrepareDialogBuilder snapshots them into backup and
 * wires the choice, cancel and done listeners, and updateSelection keeps the group rows consistent
 * with the day rows after every change. The checked flags go into the instance-state bundle and
 * come back in onCreate, so a re-created dialog keeps the user's ticks.
 */
package nl.daldevio.android.preference.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.notification.configure.NotificationDaySelectionPreference;

public final class DaySelectionDialog extends PreferenceDialogFragmentCompat {

    NotificationDaySelectionPreference preference;

    /**
     * One flag per list row, indexed by row position; rows 0 to 2 are derived and rows 3 to 9 hold
     * the real choice.
     */
    boolean[] checked = new boolean[10];
    /**
     * Snapshot taken in onPrepareDialogBuilder that the Cancel listener copies back into checked.
     */
    boolean[] backup = new boolean[10];

    private CharSequence[] items;
    private AlertDialog dialog;
    private boolean initialState = true;

    public static DaySelectionDialog newInstance(NotificationDaySelectionPreference preference) {

        DaySelectionDialog dialog = new DaySelectionDialog();
        dialog.preference = preference;

        // Day number 1 goes to row 3 and so on up to 6 in row 8, while 0 goes to row 9;
        // getSelectedDays applies the reverse mapping.
        List<Integer> repeat = dialog.preference.getSelectedDays();
        dialog.checked[3] = repeat.contains(1);
        dialog.checked[4] = repeat.contains(2);
        dialog.checked[5] = repeat.contains(3);
        dialog.checked[6] = repeat.contains(4);
        dialog.checked[7] = repeat.contains(5);
        dialog.checked[8] = repeat.contains(6);
        dialog.checked[9] = repeat.contains(0);

        // With which set to -1 no group row is pushed down, so only rows 0 to 2 are derived from
        // the day rows just loaded.
        dialog.updateSelection(null, -1, false);

        // The base class looks the preference up by this key argument, which is how getPreference
        // works after the fragment is re-created without newInstance.
        Bundle b = new Bundle(1);
        b.putString("key", preference.getKey());
        dialog.setArguments(b);

        return dialog;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        Resources resources = context.getResources();
        // Row labels are read here because onAttach is the first callback with a Context, and it
        // runs before the builder is prepared.
        items = resources.getStringArray(R.array.notification_time_interval);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            boolean[] saved = savedInstanceState.getBooleanArray("DaySelectionDialog.checked");
            if (saved != null) {
                checked = saved;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBooleanArray("DaySelectionDialog.checked", checked);
    }

    @Override
    protected final void onPrepareDialogBuilder(AlertDialog.Builder builder) {

        // After re-creation newInstance did not run, so the preference field is null and is
        // fetched through the key argument.
        if (preference == null) {
            preference = (NotificationDaySelectionPreference) getPreference();
        }
        // Cloned so that later ticks, which write into checked, leave the snapshot unchanged.
        backup = checked.clone();

        builder.setMultiChoiceItems(items, checked, new DayChoiceListener(this));

        builder.setNegativeButton(R.string.cancel, new DayCancelListener(this));

        builder.setPositiveButton(R.string.dialog_done, new DayDoneListener(this));

    }

    @Override
    public final void onDialogClosed(boolean positiveResult) {
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    /**
     * Reads rows 3 to 9 in order, so a fully ticked list yields 1, 2, 3, 4, 5, 6, 0 and an empty
     * one yields an empty list.
     */
    public final List<Integer> getSelectedDays() {
        List<Integer> selected = new ArrayList<>();

        if (checked[3]) selected.add(1);
        if (checked[4]) selected.add(2);
        if (checked[5]) selected.add(3);
        if (checked[6]) selected.add(4);
        if (checked[7]) selected.add(5);
        if (checked[8]) selected.add(6);
        if (checked[9]) selected.add(0);

        return selected;
    }

    /**
     * which is the row just clicked, or -1 for none; row 0 pushes its state to rows 3 to 7, row 1
     * to rows 8 and 9, and row 2 to rows 1 to 9.
     */
    final void updateSelection(ListView view, int which, boolean selected) {

        // something changed
        if (which == 0) {
            for (int i = 3; i < 8; i++) {
                checked[i] = selected;
            }
        } else if (which == 1) {
            for (int i = 8; i < 10; i++) {
                checked[i] = selected;
            }
        } else if (which == 2) {
            for (int i = 1; i < 10; i++) {
                checked[i] = selected;
            }
        }

        // update the selected options
        boolean totalSelected = true;
        boolean monFriSelected = true;
        boolean satSunSelected = true;
        // Derives group flags from day rows 3 to 9: unticking row 5 clears both the all-days flag
        // and rows 3 to 7's flag, while rows 8 and 9 keep row 1 as it was.
        for (int day = 3; day < checked.length; day++) {
            if (!checked[day]) {
                totalSelected = false;

                if (day < 8) {
                    monFriSelected = false;
                } else {
                    satSunSelected = false;
                }
            }
        }

        // Group rows are overwritten after the push-down, so row 1 and row 2 set by the row 2 loop
        // are recomputed here.
        checked[2] = totalSelected;
        checked[1] = satSunSelected;
        checked[0] = monFriSelected;

        // Every row is written back because a group click changes rows the list did not toggle
        // itself; a null view is used before the dialog exists.
        if (view != null) {
            for (int i = 0; i < checked.length; i++) {
                view.setItemChecked(i, checked[i]);
            }
        }

    }

}
