/*
 * Handles the negative button of the camera connection failure dialog: cancels the dialog, then
 * finishes the activity hosting the owning details fragment.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class CameraCancelListener implements DialogInterface.OnClickListener {
	final CameraDetailsFragment owner;
	
	CameraCancelListener(CameraDetailsFragment owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.getActivity().finish();
	}
}
