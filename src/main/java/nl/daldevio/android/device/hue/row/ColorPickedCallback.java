/*
 * Receives each colour reported by the picker and tints the row's colour button to match. It then
 * sends a set request to the Hue switch that keeps the switch's current power state and
 * brightness.
 */
package nl.daldevio.android.device.hue.row;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.util.ColorUtils;
import nl.daldevio.library.io.request.device.huebridge.HueSwitchSetRequest;

final class ColorPickedCallback implements HueProgressListener {
    final ColorButtonClickListener parent;

    ColorPickedCallback(ColorButtonClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onProgress(int i) {
        // If the holder, button or drawable is missing, the tint is skipped, but the request below
        // is still sent.
        if (!(this.parent.row.holder == null || this.parent.row.holder.colorButton == null || this.parent.row.holder.colorButton.getDrawable() == null)) {
            Drawable drawable = this.parent.row.holder.colorButton.getDrawable();
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColor(i);
            }
        }
        // Only entries 0 and 1 of the converted colour are sent; the last request value is the
        // switch's current brightness, not the picked colour.
        int[] colorToHsv = ColorUtils.colorToHsv(i);
        HueSwitchSetRequest hueSwitchSetRequest = new HueSwitchSetRequest(this.parent.application.getConnectionInfo(), this.parent.row.hueSwitch, this.parent.row.hueSwitch.isPoweredOn(), colorToHsv[0], colorToHsv[1], this.parent.row.hueSwitch.getBri());
        DeviceHelper.executeRequest(this.parent.row, hueSwitchSetRequest, false);
    }
}
