/*
 * View click handler that flips the camera fragment's fullscreen flag and then reapplies the
 * fullscreen state.
 */
package nl.daldevio.android.device.camera;

import android.view.View;

final class CameraToggleClickListener implements View.OnClickListener {
    final CameraFragment fragment;

    CameraToggleClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        System.out.println("click");
        // The flag is written on the fragment before applyFullscreen reads it.
        this.fragment.fullscreen = !this.fragment.fullscreen;
        CameraFragment.applyFullscreen(this.fragment);
    }
}
