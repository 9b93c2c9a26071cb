/*
 * Copies each slider position into onColorTempPref's temperature and into sceneSwitch's on hue.
 * Unlike the color callback, it does not call updatePreferences.
 */
package nl.daldevio.android.device.scene;

import android.widget.SeekBar;

final class SceneOnHueSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SceneOnHueClickListener clickListener;

    SceneOnHueSeekBarListener(SceneOnHueClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so setting the progress in code also writes the value through.
        this.clickListener.fragment.onColorTempPref.setTemperature(progress);
        this.clickListener.fragment.sceneSwitch.setOnHue(progress);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
