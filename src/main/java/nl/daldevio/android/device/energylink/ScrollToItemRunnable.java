/*
 * Scrolls the dashboard row so the selected item comes into view after a detail opens, then clears
 * detailsOpened. It finds the item's row through the tag addDashboardItem set.
 */
package nl.daldevio.android.device.energylink;

import android.view.View;
import android.widget.HorizontalScrollView;

import nl.daldevio.android.R;

final class ScrollToItemRunnable implements Runnable {
    final EnergyLinkFragment fragment;

    ScrollToItemRunnable(EnergyLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isVisible()) {
            HorizontalScrollView scrollView = fragment.getView().findViewById(R.id.scrollView);
            View view = fragment.dashboardLayout.findViewWithTag(fragment.selectedItem);
            int left = view.getLeft();
            // It scrolls only when the row starts past the visible width. With a 1080 px view, a
            // row at left 1350 is scrolled to the left edge, while one at 810 stays put.
            if (left > scrollView.getWidth()) {
                scrollView.smoothScrollTo(left, 0);
            }
            // Clearing the flag stops later rebuilds from scrolling again until another detail is
            // opened.
            fragment.detailsOpened = false;
        }
    }
}
