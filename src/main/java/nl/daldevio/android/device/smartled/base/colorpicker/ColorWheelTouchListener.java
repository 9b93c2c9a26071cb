/*
 * Maps each touch on the wheel to the color under the finger. It stores that color as the last
 * color, moves the cursor to the touch point and passes the color on when a selection listener is
 * set.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.view.MotionEvent;
import android.view.View;

/**
 * Receives touch events on the color wheel, updates the color indicator view and notifies associated {@link nl.daldevio.android.device.hue.task.HueProgressListener}
 */
final class ColorWheelTouchListener implements View.OnTouchListener {
	ColorWheelTouchListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {
		final float xValueRaw = event.getX();
		final float yValueRaw = event.getY();

		final int selectedColor = ColorPickerFragment.colorAt(ledControl, xValueRaw, yValueRaw);

		ledControl.lastHue = selectedColor;

		// The casts truncate the coordinates, so 120.9 becomes 120.
		ColorPickerFragment.moveCursor(ledControl, (int) xValueRaw, (int) yValueRaw);

		if (ledControl.colorSelection != null) {
			ledControl.colorSelection.onProgress(selectedColor);
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
