/*
 * Pager listener that retitles the graph while pages scroll. It takes the current page's interval
 * label, resolves it as a string resource name, and formats the result into graphs_page. Page
 * selection and scroll-state events are ignored.
 */
package nl.daldevio.android.graph.plot;

import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.widget.TextView;

import nl.daldevio.android.R;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseGraphFragment fragment;

    PageChangeListener(BaseGraphFragment graphFragment) {
        fragment = graphFragment;
    }

    /**
     * Change the title of the flipping graph to the interval of the current page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TextView title = (TextView) fragment.getView().findViewById(R.id.graphtitle);
        // Uses the pager's current item, not the scrolled position argument.
        String resourceName = fragment.getIntervals().get(fragment.getViewPager().getCurrentItem()).getLabel();
        try {
            // getIdentifier returns 0 for an unknown name, and getString then throws, which lands
            // in the catch below.
            int resId = fragment.getResources().getIdentifier(resourceName, "string", fragment.getActivity().getPackageName());
            String newTitle = fragment.getString(resId);
            title.setText(String.format(fragment.getString(R.string.graphs_page), newTitle));
        } catch (Exception e) {
            // The title keeps its previous text when the lookup fails.
            Log.e("TEMP", "Looking up identifier for " + resourceName + " failed");
        }
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
