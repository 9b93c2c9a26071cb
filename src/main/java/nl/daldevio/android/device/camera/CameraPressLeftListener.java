/*
 * Forwards a left press on the radial menu to the camera controls, pairing the fragment's
 * leftButton with the value the press delivers, and logs the event.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;

final class CameraPressLeftListener implements RadialButton.PressListener {
    final CameraFragment.CameraControls owner;

    CameraPressLeftListener(CameraFragment.CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPress(int leftValue) {
        Log.d("CameraDetails", "pressed left, event =" + leftValue);
        // leftButton is read from the owner's fragment when the press happens, not when this
        // listener is built.
        owner.onButtonPressed(this.owner.fragment.leftButton, leftValue);
    }
}
