/*
 * Saves the dialog's current temperature slider value as a new stored swatch value and then
 * redraws the swatch row.
 */
package nl.daldevio.android.device.smartled.base.temppicker;

import android.view.View;

import nl.daldevio.android.application.DaldeVioApplication;

final class ApplyClickListener implements View.OnClickListener
{
    final TempPickerDialog dialog;

    ApplyClickListener(final TempPickerDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view) {
        DaldeVioApplication.getInstance().addSmartLedColorTemp(dialog.seekBar.getProgress());
        // The redraw comes after the add so that the new value shows without reopening the dialog.
        dialog.refreshSwatches();
    }
}
