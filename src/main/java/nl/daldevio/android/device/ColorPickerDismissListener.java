/*
 * Closes the color picker when its done button is pressed, without reporting any color itself.
 */
package nl.daldevio.android.device;

import android.content.DialogInterface;

final class ColorPickerDismissListener implements DialogInterface.OnClickListener {

    final ColorPickerDialog picker;

    ColorPickerDismissListener(ColorPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
