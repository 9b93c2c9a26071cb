/*
 * On OK, stores the checked presets in the preference, then passes the same selection, built again
 * as a fresh list, to the preference's change listener.
 */
package nl.daldevio.android.preference.dialog;

import android.content.DialogInterface;

final class PresetDoneListener implements DialogInterface.OnClickListener {
    final PresetDialog dialog;

    PresetDoneListener(final PresetDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.preference.setPresets(dialog.getSelectedPresets());
        dialog.preference.callChangeListener(dialog.getSelectedPresets());
    }
}
