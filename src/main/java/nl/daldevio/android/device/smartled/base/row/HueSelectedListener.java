/*
 * Receives the picker's result for a smart LED row. It stores the hue and dim level on the row's
 * device and leaves saturation unused. It then rebinds the row's saved holder so the color button
 * and percentage redraw.
 */
package nl.daldevio.android.device.smartled.base.row;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;

final class HueSelectedListener implements ColorPickerFragment.ColorChangeListener {
    final ColorPickerClickListener clickListener;

    HueSelectedListener(ColorPickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onColorChanged(int hue, int saturation, int dimLevel) {
        clickListener.row.device.setHue(hue);
        clickListener.row.device.setDimLevel(dimLevel);

        clickListener.row.bind(clickListener.row.holder);
    }
}
