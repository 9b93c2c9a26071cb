/*
 * On the Done button, stores the selected day numbers in the preference, then passes the same
 * selection, built again as a fresh list, to the preference's change listener.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class DayDoneListener implements DialogInterface.OnClickListener {
    final DaySelectionDialog dialog;

    DayDoneListener(final DaySelectionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.preference.setSelectedDays(dialog.getSelectedDays());
        dialog.preference.callChangeListener(dialog.getSelectedDays());
    }
}
