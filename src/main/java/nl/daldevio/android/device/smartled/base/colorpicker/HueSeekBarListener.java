/*
 * Handles the color temperature slider. In dimmable mode each event goes to the fragment's light
 * handler. Otherwise the slider value is written as the light's hue, and five channel lights also
 * get saturation set to zero.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.util.Log;
import android.widget.SeekBar;

import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

/**
 * Listens for input from the color temperature slider
 */
final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	HueSeekBarListener(final ColorPickerFragment ledControl, final boolean dimmable) {
		this.ledControl = ledControl;
		this.dimmable = dimmable;
	}

	final ColorPickerFragment ledControl;
	final boolean dimmable;

	@Override
	public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
		Log.d(ColorPickerFragment.LOG_TAG, "ProgressChanged");

		// Outside dimmable mode nothing is passed to the handler; a change only updates the light
		// model.
		if (dimmable) {
			ledControl.lightHandler.onProgressChanged(ledControl.light, progress, fromUser);
		} else {
			ledControl.light.setHue(progress);

			// Only five channel lights hold saturation, so other lights just take the hue.
			if (ledControl.light instanceof Smart5ChLedLight) {
				((Smart5ChLedLight) ledControl.light).setSaturation(0);
			}
		}
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar seekBar) {
		Log.d(ColorPickerFragment.LOG_TAG, "StartTrack");

		if (dimmable) {
			ledControl.lightHandler.onReleased();
		}
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar seekBar) {
		if (dimmable) {
			// The value is committed once the finger lifts, with the seek bar passed along to the
			// handler.
			ledControl.lightHandler.onProgressCommitted(ledControl.light, seekBar);
		}
	}
}
