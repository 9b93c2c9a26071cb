/*
 * Handles the cancel button of the camera-failure dialog. It cancels the dialog and then leaves
 * the scene detail screen through NavigationUtils.finishToMenu2.
 */
package nl.daldevio.android.device.scene;

import android.content.DialogInterface;

import nl.daldevio.android.device.NavigationUtils;

final class CameraCancelListener implements DialogInterface.OnClickListener {
    final SceneDetailFragment detail;
    CameraCancelListener(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        NavigationUtils.finishToMenu2(detail);
    }
}
