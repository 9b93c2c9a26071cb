/*
 * Stores the temperature slider's current position as a saved color temperature, writes the
 * settings and rebuilds the temperature buttons. The slider's progress is read directly, so its
 * position is saved even if it was never moved.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.view.View;

import nl.daldevio.android.application.DaldeVioApplication;

/**
 * Saves the current color temperature to the application settings when pushed
 */
final class SaveDimClickListener implements View.OnClickListener {
	SaveDimClickListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void onClick(final View v) {
		DaldeVioApplication.getInstance().addSmartLedColorTemp(ledControl.colorTempBar.getProgress());
		DaldeVioApplication.getInstance().saveConnectionSettings();
		ledControl.populateColorTemps();
	}
}
