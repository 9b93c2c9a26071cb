/*
 * Receives a colour from the picker, splits it into hue and saturation for the shared timer, and
 * shows the raw colour on the colour row.
 */
package nl.daldevio.android.device.timer;

import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.util.ColorUtils;

final class ColorPickedListener implements HueProgressListener {
    final ColorClickListener listener;

    ColorPickedListener(ColorClickListener colorClickListener) {
        this.listener = colorClickListener;
    }

    @Override
    public final void onProgress(final int value) {
        // Only the first two HSV components, hue and saturation, are kept on the timer.
        int[] hsv = ColorUtils.colorToHsv(value);

        listener.fragment.timer.setHue(hsv[0]);
        listener.fragment.timer.setSaturation(hsv[1]);
        listener.fragment.colorPref.setColor(value);
    }
}
