package nl.daldevio.android.device.smartled.base.colorpicker;

import android.view.View;

/**
 * Applies the selected color temperature, defined by the tag associated with the button
 */
final class HueTagClickListener implements View.OnClickListener {
	HueTagClickListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void onClick(final View v) {
		// The tag value is used both as hue and as slider progress.
		ledControl.light.setHue((Integer) v.getTag());

		ledControl.colorTempBar.setProgress((Integer) v.getTag());

		// Replays the end of a drag so the tagged value is committed as if the user had released
		// the slider.
		ledControl.colorTempListener.onStopTrackingTouch(ledControl.colorTempBar);
	}
}
