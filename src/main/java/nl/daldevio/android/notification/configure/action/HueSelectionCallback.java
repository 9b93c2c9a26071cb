/*
 * Receives colours from the ColorPickerDialog opened by ColorPickerClickListener and stores them
 * on the fragment's action.
 */
package nl.daldevio.android.notification.configure.action;

import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.util.ColorUtils;

final class HueSelectionCallback implements HueProgressListener {
  final ColorPickerClickListener colorClickListener;

  HueSelectionCallback(ColorPickerClickListener colorClickListener) {
    this.colorClickListener = colorClickListener;
  }

  @Override
  public void onProgress(int r) {
    // Only the first two components, hue and saturation, are kept on the action. The swatch is set
    // from the raw colour int.
    int[] hsv = ColorUtils.colorToHsv(r);
    colorClickListener.fragment.action.setHue(hsv[0]);
    colorClickListener.fragment.action.setSat(hsv[1]);
    colorClickListener.fragment.colorPreference.setColor(r);
  }
}
