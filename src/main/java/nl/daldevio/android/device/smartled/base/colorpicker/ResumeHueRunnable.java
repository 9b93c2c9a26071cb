/*
 * Puts the wheel cursor back on the light's stored color, but only for five channel lights with
 * saturation above zero. Hue in degrees and saturation in percent are turned into fractions for
 * the wheel mapping. The resulting color is kept as the last color so it can be saved.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

/**
 * Move color wheel selection indicator to the light's current color
 */
final class ResumeHueRunnable implements Runnable {
	ResumeHueRunnable(final ColorPickerFragment ledControl) {
		this.ledControl = ledControl;
	}

	final ColorPickerFragment ledControl;

	@Override
	public final void run() {
		if (ledControl.light instanceof Smart5ChLedLight && ((Smart5ChLedLight) ledControl.light).getSaturation() > 0) {
			Log.d(ColorPickerFragment.LOG_TAG, "ledlight onresume hue" + ledControl.light.getHue() + " ");
			// For example, hue 240 and saturation 50 become 0.667 and 0.5 for the point lookup.
			final float[] hsv = new float[] {ledControl.light.getHue() / 360f, ((Smart5ChLedLight) ledControl.light).getSaturation() / 100f, ledControl.light.getDimLevel()};
			final Point point = ColorPickerFragment.toColorMapPoint(ledControl, hsv[0], hsv[1]);

			ColorPickerFragment.moveCursor(ledControl, point.x, point.y);

			// HSVToColor takes hue in degrees, so the raw hue is used here instead of the
			// fraction.
			ledControl.lastHue = Color.HSVToColor(new float[] {ledControl.light.getHue(), hsv[1], hsv[2]});
		}
	}
}
