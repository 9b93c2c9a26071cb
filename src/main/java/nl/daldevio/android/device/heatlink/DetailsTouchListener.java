/*
 * Shows the fragment's preset overlay when a press starts on the view while the shared popup is
 * hidden, and hides the overlay when the press ends.
 */
package nl.daldevio.android.device.heatlink;

import android.view.MotionEvent;
import android.view.View;

final class DetailsTouchListener implements View.OnTouchListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    DetailsTouchListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The popup check keeps the overlay from opening while the popup is already showing.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !HeatlinkPopup.getInstance().isShowing()) {
            owner.showPresetOverlay(v);
        }

        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            owner.hidePresetOverlay();
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally.
        return false;
    }
}
