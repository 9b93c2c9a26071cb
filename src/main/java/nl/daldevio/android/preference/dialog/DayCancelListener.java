/*
 * Handles the Cancel button of the day picker by putting back the checked flags saved when the
 * builder was prepared, then re-deriving the group rows from the day rows.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class DayCancelListener implements DialogInterface.OnClickListener {
    final DaySelectionDialog dialog;

    DayCancelListener(final DaySelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialog.checked = dialog.backup;
        dialog.updateSelection(null, -1, false);

    }
}
