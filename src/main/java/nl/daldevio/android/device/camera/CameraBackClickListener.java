/*
 * Dialog button handler that asks the camera fragment's activity to go back, then refreshes that
 * fragment's controls.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class CameraBackClickListener implements DialogInterface.OnClickListener {
    final CameraFragment fragment;


    CameraBackClickListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(@SuppressWarnings("unused") DialogInterface dialog, int which) {
        this.fragment.getActivity().onBackPressed();
        // Controls are refreshed only after the back navigation has been requested.
        CameraFragment.refreshControls(this.fragment);
    }
}
