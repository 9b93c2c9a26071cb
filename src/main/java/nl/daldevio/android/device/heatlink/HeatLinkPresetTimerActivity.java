/*
 * Popup activity that hosts a new PresetTimerFragment in a fixed 500 by 400 window. A finger
 * lifted outside the window's bounds cancels the activity and closes it.
 */
package nl.daldevio.android.device.heatlink;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.MotionEvent;

import nl.daldevio.android.R;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

/**
 * Popup that lets the user pick a preset and its duration.
 *
 */
public class HeatLinkPresetTimerActivity extends AbstractPopupFragmentActivity {

    @Override
    public Fragment getFragment() {
        return new PresetTimerFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Adds no behaviour beyond the superclass setup.
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only a finger lift is checked, so a drag that begins outside the window is not cancelled
        // until it ends.
        if (action == MotionEvent.ACTION_UP) {
            Rect dialogBounds = new Rect(0, 0, 0, 0);
            getWindow().getDecorView().getHitRect(dialogBounds);
            // Outside the decor view's hit rectangle, the activity finishes with RESULT_CANCELED
            // and consumes the event.
            if(!dialogBounds.contains((int) event.getX(), (int) event.getY())) {
                setResult(RESULT_CANCELED);
                finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void createContentView() {
        setContentView(R.layout.popup_dialog_preset);
    }

    @Override
    protected int getPopupHeight(int screenHeight) {
        // Fixed at 400, whatever the screen height.
        return 400;
    }

    @Override
    protected int getPopupWidth(int screenWidth) {
        // Fixed at 500, whatever the screen width.
        return 500;
    }
}
