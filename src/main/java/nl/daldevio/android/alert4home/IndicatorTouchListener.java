/*
 * Switches the host's pager to the page that belongs to the touched header indicator.
 */
package nl.daldevio.android.alert4home;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import nl.daldevio.android.R;

final class IndicatorTouchListener implements View.OnTouchListener
{
    final IfThenFragment host;

    IndicatorTouchListener(IfThenFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouch(View v, MotionEvent event)
    {
        // If we touched the if indicator, show the if page.
        final int page = v.getId() == R.id.if_indicator ? 0 : 1;
        host.pager.setCurrentItem(page);

        // Returning false leaves the event unconsumed, so the view still handles it; every touch
        // event, not only a release, switches the page.
        return false;
    }
}
