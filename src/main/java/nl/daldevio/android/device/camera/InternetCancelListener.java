/*
 * Negative button of the no-internet dialog: cancels the dialog and finishes the activity hosting
 * the owning details fragment.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

final class InternetCancelListener implements DialogInterface.OnClickListener {
	final CameraDetailsFragment owner;
	
	InternetCancelListener(CameraDetailsFragment owner) {
		this.owner = owner;
	}
	
	public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        owner.getActivity().finish();
	}
}
