/*
 * Forwards each tick or untick in the day list to the dialog, which records the row's new state
 * and then lets updateSelection cascade group rows and refresh every row in the list view.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

final class DayChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final DaySelectionDialog dialog;

    DayChoiceListener(final DaySelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean selected) {

        dialog.checked[i] = selected;
        dialog.updateSelection(((AlertDialog) dialogInterface).getListView(), i, selected);

    }
}
