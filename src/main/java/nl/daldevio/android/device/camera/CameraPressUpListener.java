/*
 * Forwards an up press on the radial menu to the camera controls, pairing the fragment's upButton
 * with the value the press delivers, and logs the event.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;

final class CameraPressUpListener implements RadialButton.PressListener {
    final CameraFragment.CameraControls owner;

    CameraPressUpListener(CameraFragment.CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPress(int upValue) {
        Log.d("CameraDetails", "pressed up, event =" + upValue);
        // upButton is read from the owner's fragment when the press happens, not when this
        // listener is built.
        owner.onButtonPressed(this.owner.fragment.upButton, upValue);
    }
}
