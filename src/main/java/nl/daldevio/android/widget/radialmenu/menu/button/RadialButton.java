package nl.daldevio.android.widget.radialmenu.menu.button;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A button of the camera's radial pan/tilt control. It tells its listener when it is pressed
 * ({@link #PRESS_DOWN}) and when it is let go again ({@link #PRESS_UP}).
 */
public class RadialButton extends ImageView {

    public static final int PRESS_DOWN = MotionEvent.ACTION_DOWN;
    public static final int PRESS_UP = MotionEvent.ACTION_UP;

    /** Receives the presses of a radial button. */
    public interface PressListener {
        void onPress(int value);
    }

    private PressListener pressListener;

    public RadialButton(Context context) {
        super(context);
        setClickable(true);
    }

    public RadialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public final void setPressListener(PressListener listener) {
        this.pressListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default handling runs first, so the button's pressed state and clicks keep working.
        boolean handled = super.onTouchEvent(event);
        if (!isEnabled() || pressListener == null) {
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the rest of the gesture coming to this button.
                pressListener.onPress(PRESS_DOWN);
                return true;
            case MotionEvent.ACTION_UP:
            // A cancelled touch is also reported as PRESS_UP, so the listener hears a release
            // after each press it saw.
            case MotionEvent.ACTION_CANCEL:
                pressListener.onPress(PRESS_UP);
                return true;
            default:
                return handled;
        }
    }
}
