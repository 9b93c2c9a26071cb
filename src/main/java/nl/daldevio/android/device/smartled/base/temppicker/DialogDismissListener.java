/*
 * Closes the temperature picker when its positive button is pressed, dismissing through the
 * interface that the framework passes in.
 */
package nl.daldevio.android.device.smartled.base.temppicker;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    final TempPickerDialog dialog;

    DialogDismissListener(final TempPickerDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
