/*
 * Forwards a down press on the radial menu to the camera controls, pairing the fragment's
 * downButton with the value the press delivers, and logs the event.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;

final class CameraPressDownListener implements RadialButton.PressListener {
    final CameraFragment.CameraControls owner;

    CameraPressDownListener(CameraFragment.CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPress(int downValue) {
        Log.d("CameraDetails", "pressed down, event =" + downValue);
        // downButton is read from the owner's fragment when the press happens, not when this
        // listener is built.
        owner.onButtonPressed(this.owner.fragment.downButton, downValue);
    }
}
