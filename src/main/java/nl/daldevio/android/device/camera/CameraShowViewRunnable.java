/*
 * When run, resizes the camera fragment's video holder and makes its controls visible.
 */
package nl.daldevio.android.device.camera;

import android.view.View;

final class CameraShowViewRunnable implements Runnable {
    final CameraFragment owner;

    CameraShowViewRunnable(CameraFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Does nothing when the fragment is no longer attached to an activity.
        if (this.owner.getActivity() != null) {
            CameraHelper.resizeVideoHolder(owner, false);
            this.owner.controlsLayout.setVisibility(View.VISIBLE);
        }
    }
}
