package nl.daldevio.android.widget;

import androidx.viewpager.widget.ViewPager;
import android.view.View;

/**
 * Page transformer that slides the leaving page away while the next page
 * fades in from behind it and grows to full size.
 */
public class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.75f;

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        // position is the offset from the centre in page widths: 0 is centred, -1 one page left, 1
        // one page right.
        if (position < -1) {
            // page is far off-screen to the left
            page.setAlpha(0);
        } else if (position <= 0) {
            // use the default slide transition when moving to the left page
            page.setAlpha(1);
            // Resets what the branch for the right-hand page set, since a page moves between
            // ranges.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
        } else if (position <= 1) {
            // fade the page out
            page.setAlpha(1 - position);

            // counteract the default slide transition
            page.setTranslationX(pageWidth * -position);

            // scale the page down (between MIN_SCALE and 1)
            float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875.
            page.setScaleX(scaleFactor);
            page.setScaleY(scaleFactor);
        } else {
            // page is far off-screen to the right
            page.setAlpha(0);
        }
    }
}
