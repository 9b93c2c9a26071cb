/*
 * Takes a color chosen for the on state and converts it to HSV. It stores hue and saturation as
 * the on values of sceneSwitch, refreshes the preferences and shows the color on onColorPref.
 */
package nl.daldevio.android.device.scene;

import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.util.ColorUtils;

final class SceneOnColorCallback implements HueProgressListener {
    final SceneOnColorClickListener clickListener;

    SceneOnColorCallback(SceneOnColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onProgress(int progress) {
        // Only the first two HSV parts are used, so on brightness stays whatever the on level
        // slider set.
        int[] hsv = ColorUtils.colorToHsv(progress);
        clickListener.fragment.sceneSwitch.setOnHue(hsv[0]);
        clickListener.fragment.sceneSwitch.setOnSat(hsv[1]);
        clickListener.fragment.updatePreferences();

        clickListener.fragment.onColorPref.setColor(progress);
    }
}
