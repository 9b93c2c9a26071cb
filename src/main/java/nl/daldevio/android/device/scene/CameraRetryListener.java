/*
 * Handles the retry button of the camera-failure dialog. It dismisses the dialog and starts a
 * fresh SceneStreamTask for the fragment's camera. It then marks the fragment as loading, so
 * updateViews shows the progress bar again.
 */
package nl.daldevio.android.device.scene;

import android.content.DialogInterface;
import android.util.Log;

import nl.daldevio.library.device.Camera;

final class CameraRetryListener implements DialogInterface.OnClickListener {
    final SceneDetailFragment detail;
    CameraRetryListener(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Log.d(detail.logTag, "initiating CameraStreamReader");
        detail.streamTask = detail.new SceneStreamTask();
        detail.streamTask.execute(new Camera[]{ detail.camera});
        detail.loading = true;
        detail.updateViews();
    }
}
