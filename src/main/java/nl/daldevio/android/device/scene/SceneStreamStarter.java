/*
 * Starts a scene's camera feed in one of three ways, chosen by camera model: snapshot polling, the
 * RTSP player or the background MJPEG stream task. onResume posts it, so onCreateView has already
 * created videoView for the RTSP case.
 */
package nl.daldevio.android.device.scene;

import android.util.Log;
import android.view.View;

import nl.daldevio.android.stream.VlcStreamView;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.camera.CameraDatabase;

final class SceneStreamStarter implements Runnable {
    final SceneDetailFragment detail;
    SceneStreamStarter(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void run() {
        // camera model 9918 is polled for snapshots instead of streamed
        if (detail.camera.getCameraModel() == 9918) {
            detail.new SceneConnectCallback().execute();
            detail.loading = true;
            detail.snapshotView.setVisibility(View.VISIBLE);
            detail.updateViews();
        } else if (detail.cameraModel.hasRtsp() && ! detail.cameraModel.hasMjpeg()) {
            Log.d(detail.logTag, "initiating vlcplayer");
            ((VlcStreamView) detail.videoView).play(CameraDatabase.parse(detail.cameraModel.getRtsp(), detail.camera));
            detail.loading = true;
            detail.updateViews();
        } else {
            Log.d(detail.logTag, "initiating CameraStreamReader");
            detail.streamTask = detail.new SceneStreamTask();
            detail.streamTask.execute(new Camera[]{detail.camera});
            detail.loading = true;
            detail.updateViews();
        }
    }
}
