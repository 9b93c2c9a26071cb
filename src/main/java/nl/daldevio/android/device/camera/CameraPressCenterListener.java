/*
 * Forwards a press on the radial menu's center to the camera controls, pairing the fragment's
 * irButton with the value the press delivers, and logs the event.
 */
package nl.daldevio.android.device.camera;

import android.util.Log;

import nl.daldevio.android.widget.radialmenu.menu.button.RadialButton;

final class CameraPressCenterListener implements RadialButton.PressListener {
    final CameraFragment.CameraControls owner;

    CameraPressCenterListener(CameraFragment.CameraControls owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPress(int centerValue) {
        Log.d("CameraDetails", "pressed center, event =" + centerValue);
        // irButton is read from the owner's fragment when the press happens, not when this
        // listener is built.
        owner.onButtonPressed(this.owner.fragment.irButton, centerValue);
    }
}
