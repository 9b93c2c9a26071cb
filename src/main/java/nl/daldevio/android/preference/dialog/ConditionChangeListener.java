/*
 * Copies each condition picker change into the dialog's conditionIndex, where 0 means above and 1
 * below, for use on close.
 */
package nl.daldevio.android.preference.dialog;

import android.widget.NumberPicker;

final class ConditionChangeListener implements NumberPicker.OnValueChangeListener {
    final ActionValueDialog dialog;

    ConditionChangeListener(ActionValueDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.conditionIndex = newVal;
    }
}
