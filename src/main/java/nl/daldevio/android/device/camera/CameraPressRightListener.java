/*
 * Forwards a right press on the radial menu to the camera controls, pairing the fragment's
 * rightButton with the value the press delivers, and logs the event.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;

final class CameraPressRightListener implements RadialButton.PressListener {
    final CameraFragment.CameraControls owner;

    CameraPressRightListener(CameraFragment.CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPress(int rightValue) {
        Log.d("CameraDetails", "pressed right, event =" + rightValue);
        // rightButton is read from the owner's fragment when the press happens, not when this
        // listener is built.
        owner.onButtonPressed(this.owner.fragment.rightButton, rightValue);
    }
}
