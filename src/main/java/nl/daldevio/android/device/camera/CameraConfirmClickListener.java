/*
 * On confirming a dialog, closes the dialog and starts a new StreamReaderTask for the fragment's
 * camera, replacing the fragment's streamReader reference.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;

import nl.daldevio.library.device.Camera;

final class CameraConfirmClickListener implements DialogInterface.OnClickListener {
    final CameraFragment.StreamReaderTask owner;

    CameraConfirmClickListener(CameraFragment.StreamReaderTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        // The new task is stored on the fragment before it is executed, so the fragment already
        // refers to the running reader.
        this.owner.fragment.streamReader = this.owner.fragment.new StreamReaderTask();
        this.owner.fragment.streamReader.execute(new Camera[]{((CameraFragment) owner.fragment).camera});
    }
}
