/*
 * Retry button of the camera failure dialog: dismisses it, clears the fragment's connectionFailed
 * flag and starts a fresh network check, which resumes polling.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class CameraRetryListener implements DialogInterface.OnClickListener {
	final CameraDetailsFragment owner;
	
	CameraRetryListener(CameraDetailsFragment owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.connectionFailed = false;
        owner.startConnectivityCheck();
	}
}
