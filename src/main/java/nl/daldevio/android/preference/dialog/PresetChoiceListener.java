/*
 * Writes each tick or untick in the multi-choice preset list into the dialog's checked flags;
 * nothing reaches the preference until the OK button's listener runs.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class PresetChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final PresetDialog dialog;

    PresetChoiceListener(final PresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i, boolean selected) {

        dialog.backup = dialog.checked;
        dialog.checked[i] = selected;

    }
}
