/*
 * Handles the cancel button of a dialog tied to a camera StreamReaderTask. It cancels the dialog,
 * then sends the task's fragment back to the menu through NavigationUtils.finishToMenu2.
 */
package nl.daldevio.android.device.camera;

import android.content.DialogInterface;
import androidx.fragment.app.Fragment;

import nl.daldevio.android.device.NavigationUtils;

final class CameraCancelClickListener implements DialogInterface.OnClickListener {
    final CameraFragment.StreamReaderTask owner;

    CameraCancelClickListener(CameraFragment.StreamReaderTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        // The dialog is cancelled before navigation, so it is closed before the screen is left.
        dialog.cancel();
        NavigationUtils.finishToMenu2((Fragment) this.owner.fragment);
    }
}
