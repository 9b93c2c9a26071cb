/*
 * First wizard screen: a four-page swipeable intro with a page indicator and a start button. The
 * next menu item is hidden, and with canProceed false it is also disabled, so
 * StartButtonClickListener is what moves the wizard on. An inner PagerAdapter builds each page on
 * demand and tints pages 1 to 3 in their own colour.
 */
package nl.daldevio.android.config.dhcp;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import nl.daldevio.android.R;

public class WelcomeFragment extends ConfigStepFragment {
    /**
     * Package-private so StartButtonClickListener logs under the same tag.
     */
    final static String      TAG = "ax";
    private ViewPager        pager;
    private WelcomePagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.config_welcome, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Button button = (Button) getView().findViewById(R.id.start_button);
        button.setOnClickListener(new StartButtonClickListener(this));

        LinearLayout footer = (LinearLayout) getView().findViewById(R.id.footer);
        footer.setOnClickListener(new FooterClickListener(this));

        pager = (ViewPager) getView().findViewById(R.id.pager);
        adapter = new WelcomePagerAdapter();
        pager.setAdapter(adapter);

        // Looked up through the activity rather than getView, so the indicator must be in the
        // host's layout.
        CirclePageIndicator indicator = (CirclePageIndicator)getActivity().findViewById(R.id.indicator);
        indicator.setViewPager(pager);

        // setNextVisible follows super so the next item ends up hidden.
        super.onActivityCreated(savedInstanceState);

        activity.setNextVisible(false);
    }

    @Override
    public final boolean canProceed() {
        return false;
    }

    /**
     * Uses the View-based instantiateItem and destroyItem overloads. Each page's key object is its
     * own view, and isViewFromObject relies on that.
     */
    private final class WelcomePagerAdapter extends PagerAdapter {

        @Override
        public final Object instantiateItem(View arg0, int arg1) {
            ViewGroup layout;

            // Page 0 has its own layout and no further setup; pages 1 to 3 share one layout that
            // is filled in below.
            if (arg1 == 0) {
                layout = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_welcome_slide1, null);
            } else {
                layout = (ViewGroup) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.config_welcome_slide, null);
            }

            ((ViewPager) arg0).addView(layout, 0);
            // Each of pages 1 to 3 gives both lines, the icon tint and the second text one shared
            // colour, then sets its own header, texts and image.
            if (arg1 == 1) {

                ((TextView)layout.findViewById(R.id.header)).setText(R.string.dev_energylink);
                // Color.parseColor turns a "#RRGGBB" string into an opaque ARGB int and throws
                // IllegalArgumentException on malformed input.
                layout.findViewById(R.id.lineleft).setBackgroundColor(Color.parseColor("#76E96F"));
                layout.findViewById(R.id.lineright).setBackgroundColor(Color.parseColor("#76E96F"));
                ((ImageView)layout.findViewById(R.id.icon)).setColorFilter(Color.parseColor("#76E96F"));

                ((TextView)layout.findViewById(R.id.text2)).setText(R.string.prefs_conf_welcome_manage);
                ((TextView)layout.findViewById(R.id.text2)).setTextColor(Color.parseColor("#76E96F"));

                ((TextView)layout.findViewById(R.id.text3)).setText(R.string.prefs_conf_welcome_yourenergy);
                ((TextView)layout.findViewById(R.id.text4)).setText(R.string.prefs_conf_welcome_frametext_el);
                ((ImageView)layout.findViewById(R.id.image)).setImageResource(R.drawable.ic_welcome_el);

            } else if (arg1 == 2) {
                ((TextView)layout.findViewById(R.id.header)).setText(R.string.dev_heatlink);

                layout.findViewById(R.id.lineleft).setBackgroundColor(Color.parseColor("#FFB16D"));
                layout.findViewById(R.id.lineright).setBackgroundColor(Color.parseColor("#FFB16D"));
                ((ImageView)layout.findViewById(R.id.icon)).setColorFilter(Color.parseColor("#FFB16D"));
                ((TextView)layout.findViewById(R.id.text2)).setText(R.string.prefs_conf_welcome_control);
                ((TextView)layout.findViewById(R.id.text2)).setTextColor(Color.parseColor("#FFB16D"));
                ((TextView)layout.findViewById(R.id.text3)).setText(R.string.prefs_conf_welcome_yourheathing);
                ((TextView)layout.findViewById(R.id.text4)).setText(R.string.prefs_conf_welcome_frametext_hl);
                ((ImageView)layout.findViewById(R.id.image)).setImageResource(R.drawable.ic_welcome_hl);

            } else if (arg1 == 3) {
                ((TextView)layout.findViewById(R.id.header)).setText(R.string.shared_weather);

                layout.findViewById(R.id.lineleft).setBackgroundColor(Color.parseColor("#51A5FF"));
                layout.findViewById(R.id.lineright).setBackgroundColor(Color.parseColor("#51A5FF"));
                ((ImageView)layout.findViewById(R.id.icon)).setColorFilter(Color.parseColor("#51A5FF"));
                ((TextView)layout.findViewById(R.id.text2)).setText(R.string.prefs_conf_welcome_share);
                ((TextView)layout.findViewById(R.id.text2)).setTextColor(Color.parseColor("#51A5FF"));
                ((TextView)layout.findViewById(R.id.text3)).setText(R.string.prefs_conf_welcome_yourweather);
                ((TextView)layout.findViewById(R.id.text4)).setText(R.string.prefs_conf_welcome_frametext_sw);
                ((ImageView)layout.findViewById(R.id.image)).setImageResource(R.drawable.ic_welcome_sw);

            }
            // The returned view is the key later passed to destroyItem and isViewFromObject.
            return layout;
        }

        /**
         * Removes exactly the view that instantiateItem added for that position.
         */
        @Override
        public final void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public final int getCount() {
            // Positions 0 to 3: the page with its own layout, then the three tinted pages.
            return 4;
        }

        @Override
        public final boolean isViewFromObject(View arg0, Object arg1) {
            // Identity works because instantiateItem returns the view itself as the key.
            return arg0 == arg1;
        }

    }
}
