/*
 * Dialog button handler that restarts the camera fragment's stream playback and then refreshes its
 * controls; the dialog and button index are ignored.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class CameraRetryClickListener implements DialogInterface.OnClickListener {
    final CameraFragment fragment;


    CameraRetryClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.fragment.startStreamPlayback();
        CameraFragment.refreshControls(this.fragment);
    }
}
