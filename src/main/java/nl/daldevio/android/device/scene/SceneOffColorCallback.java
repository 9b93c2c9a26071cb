/*
 * Takes a color chosen for the off state and converts it to HSV. It stores hue and saturation as
 * the off values of sceneSwitch, refreshes the preferences and shows the color on offColorPref.
 */
package nl.daldevio.android.device.scene;

import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.util.ColorUtils;

final class SceneOffColorCallback implements HueProgressListener {
    final SceneOffColorClickListener clickListener;

    SceneOffColorCallback(SceneOffColorClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onProgress(int progress) {
        // Only the first two HSV parts are used, so off brightness stays whatever the off level
        // slider set.
        int[] hsv = ColorUtils.colorToHsv(progress);
        clickListener.fragment.sceneSwitch.setOffHue(hsv[0]);
        clickListener.fragment.sceneSwitch.setOffSat(hsv[1]);
        clickListener.fragment.updatePreferences();

        clickListener.fragment.offColorPref.setColor(progress);

    }
}
