/*
 * Copies the picker's final hue, saturation and dim level into the row's device, then rebinds the
 * row so its indicator is redrawn.
 */
package nl.daldevio.android.device.smartled.listrow;

import android.util.Log;

import nl.daldevio.android.device.smartled.base.colorpicker.ColorPickerFragment;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

final class PickerResultListener implements ColorPickerFragment.ColorChangeListener
{
    final PickerOpenListener listener;

    PickerResultListener(final PickerOpenListener listener)
    {
        this.listener = listener;
    }


    @Override
    public final void onColorChanged(int hue, int saturation, int dimLevel) {
        Log.d(listener.row.tag, "populating view");
        ((Smart5ChLedLight) listener.row.device).setSaturation(saturation);
        listener.row.device.setHue(hue);
        listener.row.device.setDimLevel(dimLevel);

        listener.row.bind(listener.row.holder);
    }
}
