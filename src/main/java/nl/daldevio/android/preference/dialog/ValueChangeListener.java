/*
 * Copies each value picker change into the dialog's valueIndex, which buildRawValue turns into the
 * chosen option's value.
 */
package nl.daldevio.android.preference.dialog;

import android.widget.NumberPicker;

final class ValueChangeListener implements NumberPicker.OnValueChangeListener{
    final ActionValueDialog dialog;

    ValueChangeListener(ActionValueDialog dialog) {
        this.dialog = dialog;
    }


    @Override
    public final void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        dialog.valueIndex = newVal;
    }
}
