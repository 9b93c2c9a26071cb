/*
 * Routes brightness slider events. In dimmable mode they go to the fragment's handler and percent
 * label; otherwise the level is written straight onto the light model. Drag start and stop reach
 * the handler only in dimmable mode.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.util.Log;
import android.widget.SeekBar;

/**
 * Listens for input from the brightness sliders
 */
final class DimSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	DimSeekBarListener(final ColorPickerFragment ledControl, final boolean dimmable) {
		this.ledControl = ledControl;
		this.dimmable = dimmable;
	}

	final ColorPickerFragment ledControl;
	final boolean dimmable;

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		if (dimmable) {
			if (ledControl.getLight() != null) {
				ledControl.ledHandler.onProgressChanged(ledControl.getLight(), progress, fromUser);
			}

			if (ledControl.dimLevelText != null) {
				// Progress starts at zero, so the label shows progress plus one: 0 reads "1%" and
				// 99 reads "100%".
				ledControl.dimLevelText.setText((progress + 1) + "%");
			}
		} else {
			// The same plus one offset applies here, so the slider's minimum stores a dim level of
			// 1, not 0.
			ledControl.light.setDimLevel(progress + 1);
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		if (dimmable) {
			Log.d(ColorPickerFragment.LOG_TAG, "StartTrack");

			ledControl.ledHandler.beginAdjust();
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (dimmable && ledControl.getLight() != null) {
			ledControl.ledHandler.onStopTracking(ledControl.getLight(), seekBar);
		}
	}
}
