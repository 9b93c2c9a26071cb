/*
 * Keeps the if/then header in step with the pager: each selected page marks its indicator as
 * selected, sets its label bold and the other label normal, and records it as the host's
 * selectedIndicator.
 */
package nl.daldevio.android.alert4home;

import android.graphics.Typeface;
import androidx.viewpager.widget.ViewPager;

final class IfThenPageListener implements ViewPager.OnPageChangeListener
{
    final IfThenFragment host;

    IfThenPageListener(IfThenFragment fragment)
    {
        this.host = fragment;
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {}

    @Override
    public final void onPageScrollStateChanged(final int state) {}

    @Override
    public final void onPageSelected(final int position)
    {
        // Position 0 is the if page; any other position is handled as the then page.
        if(position == 0)
        {
            host.thenIndicator.setSelected(false);
            host.ifIndicator.setSelected(true);

            host.ifTextView.setTypeface(null, Typeface.BOLD);
            host.thenTextView.setTypeface(null, Typeface.NORMAL);

            host.selectedIndicator = host.ifIndicator;
        }
        else
        {
            host.thenIndicator.setSelected(true);
            host.ifIndicator.setSelected(false);

            host.thenTextView.setTypeface(null, Typeface.BOLD);
            host.ifTextView.setTypeface(null, Typeface.NORMAL);

            host.selectedIndicator = host.thenIndicator;
        }
    }
}
