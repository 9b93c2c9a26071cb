/*
 * Applies a stored temperature swatch by moving the slider to the swatch's tagged value and
 * reporting it as a finished drag.
 */
package nl.daldevio.android.device.smartled.base.temppicker;

import android.view.View;

final class SwatchClickListener implements View.OnClickListener {

    final TempPickerDialog dialog;

    SwatchClickListener(final TempPickerDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.seekBar.setProgress((Integer) view.getTag());
        // Calling onStopTrackingTouch directly makes the listener treat the swatch as a released
        // drag, so the listener must already be set through setSeekBarChangeListener.
        dialog.seekBarListener.onStopTrackingTouch(dialog.seekBar);
    }
}
