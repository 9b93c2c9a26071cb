/*
 * Forwards the start and end of a seek bar touch to the row's dimmer controller, which sends the
 * brightness once the user lets go. Progress changes in between are only logged, so dragging alone
 * sends nothing.
 */
package nl.daldevio.android.device.hue.row;

import android.util.Log;
import android.widget.SeekBar;

final class DimmerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final HueSwitchRow row;

    DimmerSeekBarListener(HueSwitchRow row) {
        this.row = row;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        HueSwitchRow hueSwitchRow = row;
        Log.d(hueSwitchRow.tag, "StopTrack");
        // The row's switch is passed as the dimmer, and the seek bar is read for its final
        // progress.
        hueSwitchRow.dimmerController.onTrackingStop(row.hueSwitch, seekBar);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        HueSwitchRow hueSwitchRow = row;
        Log.d(hueSwitchRow.tag, "StartTrack");
        hueSwitchRow.dimmerController.onTrackingStart();
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean z) {
        Log.d(row.tag, "ProgressChanged");
    }
}
