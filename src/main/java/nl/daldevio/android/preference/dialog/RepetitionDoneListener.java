/*
 * On the Done button, stores the selected repetition numbers in the preference, then passes the
 * same selection, built again as a fresh list, to the preference's change listener.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class RepetitionDoneListener implements DialogInterface.OnClickListener {
    final RepetitionDialog dialog;

    RepetitionDoneListener(final RepetitionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.preference.setRepetitions(dialog.getSelectedRepetitions());
        dialog.preference.callChangeListener(dialog.getSelectedRepetitions());
    }
}
