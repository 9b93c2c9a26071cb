/*
 * Moves the fragment's preset holder while the pager scrolls between its first two pages. In
 * portrait, the holder and the page indicator shift down by up to one cell height; otherwise the
 * holder shifts left by up to one cell width. Every scroll callback also clears the pressed state
 * of the minus and plus buttons.
 */
package nl.daldevio.android.device.heatlink;

import android.content.res.Configuration;
import androidx.viewpager.widget.ViewPager;

/**
 * Listens for the page scroller, and shifts the PresetImage according to the view
 * state.
 *
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The parent
     */
    private final HeatLinkDetailsFragment owner;

    /**
     * Constructor
     * @param parent the parent
     */
    PageChangeListener(HeatLinkDetailsFragment parent) {
        this.owner = parent;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only scrolling out of page 0 moves the holder. positionOffset runs from 0 to 1, so with
        // a cellHeight of 120, halfway through the scroll shifts the views down by 60 pixels.
        if (position == 0) {
            if (owner.orientation == Configuration.ORIENTATION_PORTRAIT) {
                com.nineoldandroids.view.ViewHelper.setTranslationY(owner.presetHolder, owner.cellHeight * positionOffset);
                com.nineoldandroids.view.ViewHelper.setTranslationY(owner.pageIndicator, owner.cellHeight * positionOffset);
            } else {
                // The negated width moves the holder left as the next page slides in.
                com.nineoldandroids.view.ViewHelper.setTranslationX(owner.presetHolder, -owner.cellWidth * positionOffset);
            }
        }
        
        // Dragging a page clears the pressed state, so the buttons do not stay highlighted.
        owner.minusButton.setPressed(false);
        owner.plusButton.setPressed(false);
    }

    @Override
    public void onPageSelected(int position) {
        // do nothing
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // do nothing
    }
}
