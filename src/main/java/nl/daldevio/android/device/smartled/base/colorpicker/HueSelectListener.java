/*
 * Takes packed colors from the wheel and swatches and splits them into hue in degrees and
 * saturation in percent, keeping the light's current dim level as the value. In multi mode the
 * three values are sent through the fragment; otherwise they are only stored on the light model.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.graphics.Color;

import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

/**
 * Listens for color selections from the color wheel
 */
final class HueSelectListener implements HueProgressListener {

    HueSelectListener(final ColorPickerFragment ledControl, final boolean multiMode) {
        this.ledControl = ledControl;
        this.multiMode = multiMode;
    }

    final ColorPickerFragment ledControl;
    final boolean multiMode;

    @Override
    public final void onProgress(final int progress) {
        final float[] hsv = new float[3];
        Color.colorToHSV(progress, hsv);

        // Hue is truncated to whole degrees, so 212.7 becomes 212.
        final Integer selectedHue = (int) hsv[0];
        // colorToHSV gives saturation from 0 to 1; it is scaled to 0 to 100 and truncated, so
        // 0.456 becomes 45.
        final Integer selectedSaturation = (int) (hsv[1] * 100);
        final Integer value = ledControl.light.getDimLevel();

        if (multiMode) {
            ColorPickerFragment.sendColor(ledControl, selectedHue, selectedSaturation, value);
        } else {
            ledControl.light.setHue(selectedHue);

            // Only five channel lights hold saturation; other lights keep just the hue.
            if (ledControl.light instanceof Smart5ChLedLight) {
                ((Smart5ChLedLight) ledControl.light).setSaturation(selectedSaturation);
            }
        }
    }
}
