/*
 * Click listener for the RTSP video view. It only logs the clicked view's width and height under
 * the fragment's log tag.
 */
package nl.daldevio.android.device.scene;

import android.util.Log;
import android.view.View;

final class SceneViewSizeLogger implements View.OnClickListener {
    final SceneDetailFragment detail;
    SceneViewSizeLogger(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final void onClick(View v) {
        Log.d(detail.logTag, "viewsize: " + v.getWidth() + " * " + v.getHeight());
    }
}
