/*
 * Adds the last picked color to the application's saved colors, writes the settings and rebuilds
 * the swatches so the new color shows. Nothing happens while no color has been recorded.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.view.View;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * Saves the current color to the application settings when clicked
 */
final class SaveColorClickListener implements View.OnClickListener {
	SaveColorClickListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void onClick(final View v) {
		if (ledControl.lastHue != null) {
			DaldeVioApplication.getInstance().addColorLedColor(ledControl.lastHue);
			DaldeVioApplication.getInstance().saveConnectionSettings();
			ledControl.populateHsvSwatches();
		}
	}
}
