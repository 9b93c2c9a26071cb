/*
 * Turns a swatch click into a wheel selection. It reads the packed color stored as the view's tag,
 * moves the cursor to that hue and saturation, records the color and forwards it to the selection
 * listener.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.graphics.Color;
import android.graphics.Point;
import android.view.View;

/**
 * Moves the color wheel selection to the clicked swatch's color and applies it
 */
final class ColorSwatchClickListener implements View.OnClickListener {
	ColorSwatchClickListener(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void onClick(final View v) {
		final Integer hsv = (Integer) v.getTag();
		float[] point = new float[3];
		Color.colorToHSV(hsv, point);
		// colorToHSV gives hue in degrees, but the wheel mapping takes a fraction, so 180 becomes
		// 0.5.
		point[0] = point[0] / 360f;

		final Point pointForHsv = ColorPickerFragment.toColorMapPoint(ledControl, point[0], point[1]);
		ColorPickerFragment.moveCursor(ledControl, pointForHsv.x, pointForHsv.y);

		ledControl.lastHue = hsv;
		ledControl.colorSelection.onProgress(hsv);
	}
}
