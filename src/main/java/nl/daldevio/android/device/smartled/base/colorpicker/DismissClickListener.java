/*
 * Closes the color picker fragment when the attached view is clicked, changing nothing else.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.view.View;

/**
 * Listens for click to the dismiss button
 */
final class DismissClickListener implements View.OnClickListener {

	DismissClickListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void onClick(final View v) {
		ledControl.dismiss();
	}
}
