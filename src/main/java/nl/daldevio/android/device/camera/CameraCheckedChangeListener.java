/*
 * Reacts to a checkbox toggle by switching off the repeated 3G camera message in the app settings
 * and saving the settings at once.
 */
package nl.daldevio.android.device.camera;

import android.widget.CompoundButton;

import nl.daldevio.android.application.DaldeVioApplication;

final class CameraCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final CameraFragment owner;

    CameraCheckedChangeListener(CameraFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Runs on any change, whether checked or unchecked, so unticking the box does not turn the
        // message back on.
        DaldeVioApplication.getInstance().getSettings().disableRepeat3GCameraMessage();
        DaldeVioApplication.getInstance().getSettings().saveSettings();
    }
}
