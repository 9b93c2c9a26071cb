/*
 * Turns a vertical fling of more than 50 pixels into a resize of the scene's video holder through
 * CameraHelper.
 */
package nl.daldevio.android.device.scene;

import android.view.GestureDetector;
import android.view.MotionEvent;

import nl.daldevio.android.device.camera.CameraHelper;

final class SceneSwipeListener extends GestureDetector.SimpleOnGestureListener {
    final SceneDetailFragment detail;
    SceneSwipeListener(SceneDetailFragment detail) {
        this.detail = detail;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // For example, a fling from y=300 to y=200 gives 100 > 50, so isDown is true. A vertical
        // move of 50 pixels or less changes nothing.
        boolean isDown = e1.getY() - e2.getY() > 50;
        boolean isUp = e2.getY() - e1.getY() > 50;

        if(isDown || isUp) {
            CameraHelper.resizeVideoHolder(detail, isDown);
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

}
