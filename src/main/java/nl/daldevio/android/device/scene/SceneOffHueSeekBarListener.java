/*
 * Copies each slider position into offColorTempPref's temperature and into sceneSwitch's off hue.
 * Unlike the color callback, it does not call updatePreferences.
 */
package nl.daldevio.android.device.scene;

import android.widget.SeekBar;

final class SceneOffHueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SceneOffHueClickListener clickListener;

    SceneOffHueSeekBarListener(SceneOffHueClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setting the progress in code also writes the value through.
        this.clickListener.fragment.offColorTempPref.setTemperature(progress);
        this.clickListener.fragment.sceneSwitch.setOffHue(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
