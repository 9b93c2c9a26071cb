/*
 * Mirrors the seek bar's progress into the level label as a percentage, showing zero or below as
 * 1%, so a bar at 0 reads "1%" while its progress stays 0. Touch start and stop events are
 * ignored.
 */
package nl.daldevio.android.preference.dialog;

import android.widget.SeekBar;

final class DimSeekBarListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final DimLevelDialog dialog;

    DimSeekBarListener(final DimLevelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        if (i <= 0) {
            i = 1;
        }
        dialog.levelText.setText(i + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
