/*
 * Receives a colour from the LED colour picker opened by SmartLedColorClickListener. It stores the
 * colour as hue and saturation on the fragment's action, then repaints the colour row's swatch.
 */
package nl.daldevio.android.notification.configure.action;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;
import nl.daldevio.android.device.smartled.base.row.SmartLedColors;
import nl.daldevio.android.util.ColorUtils;

final class ColorPickedCallback implements ColorPickerFragment.ColorChangeListener {
    final SmartLedColorClickListener parentListener;

    ColorPickedCallback(SmartLedColorClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public void onColorChanged(int hsv, int sat, int val) {
        parentListener.fragment.action.setHue(hsv);
        parentListener.fragment.action.setSat(sat);
        // A saturation above zero means a hue colour. At zero, the first value is read as a colour
        // temperature, and SmartLedColors paints the swatch instead.
        if (sat > 0) {
            parentListener.fragment.colorPreference.setColor(ColorUtils.hsvToColor(parentListener.fragment.action.getHue(), parentListener.fragment.action.getSat()));
        } else {
            parentListener.fragment.colorPreference.setColor(SmartLedColors.colorForTemperature(hsv));
        }
    }
}
