/*
 * Handles a tap in the single-choice preset list: it marks only that row, stores that preset in
 * the preference, reports the preset's getValue() to the change listener and closes the dialog,
 * because this mode shows no OK button.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class PresetSingleChoiceListener implements DialogInterface.OnClickListener {
    final PresetDialog dialog;

    PresetSingleChoiceListener(final PresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.selectIndex(i);
        dialog.preference.setPreset(dialog.getSelectedPresets().get(0));
        dialog.preference.callChangeListener(dialog.presets[i].getValue());
        dialog.dismiss();
    }
}
