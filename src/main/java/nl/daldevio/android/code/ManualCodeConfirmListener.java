/*
 * On OK, closes the dialog and builds the code from the letter array entry at the letter picker's
 * index followed by the number picker's value. For example, index 2 with number 7 gives that entry
 * plus "7". It then hands the code to finishWithCode, which ends the activity.
 */
package nl.daldevio.android.code;

import android.content.DialogInterface;
import android.widget.NumberPicker;

import nl.daldevio.android.R;

final class ManualCodeConfirmListener implements DialogInterface.OnClickListener {
    final ManualCodeClickListener listener;
    final NumberPicker letterPicker;
    final NumberPicker digitPicker;

    ManualCodeConfirmListener(ManualCodeClickListener manualCodeClickListener, NumberPicker letterPicker, NumberPicker digitPicker) {
        this.listener = manualCodeClickListener;
        this.letterPicker = letterPicker;
        this.digitPicker = digitPicker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        String str = this.listener.fragment.getResources().getStringArray(R.array.code_manual_letter)[this.letterPicker.getValue()] + this.digitPicker.getValue();
        this.listener.fragment.finishWithCode(str);
    }
}
