package nl.daldevio.android.widget;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that only lets the user swipe between pages while it is enabled.
 * Pages can still be changed from code (setCurrentItem, fake drags) when disabled.
 */
public class EnablingViewPager extends ViewPager {

    public EnablingViewPager(Context context) {
        super(context);
    }

    public EnablingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While disabled, the pager neither intercepts nor consumes touches, so they go to its
        // pages' children and swipes never turn a page.
        return isEnabled() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && super.onTouchEvent(event);
    }
}
