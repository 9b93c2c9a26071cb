package nl.daldevio.android.device.smartled.base.colorpicker;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.hue.task.HueProgressListener;
import nl.daldevio.android.device.smartled.base.TempHandler;
import nl.daldevio.android.device.smartled.base.row.SmartLedColors;
import nl.daldevio.android.device.smartled.dimmer.LedDimmerHandler;
import nl.daldevio.android.widget.DepthPageTransformer;
import nl.daldevio.android.widget.EnablingViewPager;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.io.request.device.smartledlight.SmartLedLightSetRequest;

/**
 * Dialog fragment holding a color temperature picker and a color picker, switched
 * through a view pager, together with a dim slider and color swatches
 * (refreshed from the main DaldeVioApplication singleton).
 */
public class ColorPickerFragment extends DialogFragment
{

    View whitePickerLayout;
    View hsvPickerLayout;

    Smart2ChLedLight light;

    /** Pager adapter for mode switch */
    protected ModePagerAdapter pagerAdapter;

    View dimLayout;
    /** Handler for new light progress */
    protected LedDimmerHandler ledHandler;
    /** Handler for new light hue */
    protected TempHandler lightHandler;
    /**
     * Seekbar acting as color temperature map
     */
    SeekBar colorTempBar;

    /** Listener for dim slider */
    protected SeekBar.OnSeekBarChangeListener dimmerListener = null;
    /** Listener for hue slider */
    protected SeekBar.OnSeekBarChangeListener colorTempListener = null;

    /**
     * Linear layout acting as container around the color map
     */
    LinearLayout colorMap = null;
    /**
     * Cursor image on the color map
     */
    ImageView cursor = null;
    /**
     * Layout parameters of the cursor image
     */
    RelativeLayout.LayoutParams cursorParams = null;
    /** Argument key for the color temperature only option */
    public static String ARG_COLOR_TEMP_ONLY = "color_temp_only";
    /** Argument key for the color only option */
    public static String ARG_COLOR_ONLY = "color_only_tag";
    /** Argument key for hiding the dimming controls */
    public static String ARG_HIDE_DIMMING = "hide_dimming";
    /** Argument key indicating that only the end result of an interaction should be applied */
    public static String ARG_END_RESULT_ONLY = "end_result_only";

    /** Saturation of the previous mode switch, null before the first one */
    Integer lastSaturation;
    Integer lastHue = null;

    /**
     * The tag for logging
     */
    public static String LOG_TAG = "a";

    /** View Pager for supporting multiple types of pickers */
    EnablingViewPager viewPager;
    /**
     * Done button
     */
    private Button doneButton = null;

    /** Listener for result (set by caller of the fragment) */
    private ColorChangeListener resultListener = null;

    /**
     * Array of color temp image swatches (8)
     */
    private ImageView[] colorTempSwatches = new ImageView[8];
    /** Array of image swatches for reusing colors (8) */
    private ImageView[] hsvSwatches = new ImageView[8];

    /**
     * Color selection listener
     */
    HueProgressListener colorSelection = null;
    /**
     * Seekbar acting as brightness slider
     */
    private SeekBar dimmerBar;
    /**
     * Callback action listener for updating lights
     */
    DeviceActionListener deviceListener = new FragmentActionListener(this);
    /**
     * Current brightness TextView
     */
    TextView dimLevelText;


    /**
     * Default constructor
     */
    public ColorPickerFragment()
    {
    }

    /**
     * Create the color temperature and dim handlers during fragment creation.
     */
    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);
        // Both handlers share one listener, so any request result re-enables temperature and dim
        // updates together.
        lightHandler = new TempHandler(deviceListener);
        ledHandler = new LedDimmerHandler(deviceListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.color_picker_fragment, null);
        // Arguments must be set before showing. Keys that are absent default to false, which shows
        // both pages and the dimming controls and sends intermediate values.
        Bundle args = getArguments();
        Boolean colorTempOnly = args.getBoolean(ARG_COLOR_TEMP_ONLY, false);
        Boolean colorOnly = args.getBoolean(ARG_COLOR_ONLY, false);
        Boolean hideDimming = args.getBoolean(ARG_HIDE_DIMMING, false);
        Boolean endResultOnly = args.getBoolean(ARG_END_RESULT_ONLY, false);

        TabLayout tabLayout = (TabLayout) root.findViewById(R.id.colorTabLayout);

        doneButton = (Button)root.findViewById(R.id.done);
        doneButton.setOnClickListener(new DismissClickListener(this));

        cursor = (ImageView)root.findViewById(R.id.cursor);
        cursorParams = (RelativeLayout.LayoutParams) cursor.getLayoutParams();

        viewPager = (EnablingViewPager) root.findViewById(R.id.modeSwitcher);

        // The page is chosen by showPageForSaturation and animatePager rather than by the user.
        viewPager.setEnabled(false);
        // With only two pages, a limit of 2 keeps both picker layouts attached at all times.
        viewPager.setOffscreenPageLimit(2);

        whitePickerLayout = root.findViewById(R.id.whiteHuePickerLayout);
        hsvPickerLayout = root.findViewById(R.id.hsvPickerLayout);

        pagerAdapter = new ModePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        colorTempBar = (SeekBar)root.findViewById(R.id.colorTemperatureMapProgress);
        // The progress range is 0..200, the same as TempPickerDialog. TempHandler sends the
        // progress value itself as the hue.
        colorTempBar.setMax(200);
        // The light may not be set yet. setLight later updates only the dimmer bar, not this bar.
        if(light != null)
        {
            colorTempBar.setProgress(light.getHue());
        }
        // Listeners are kept across view recreation, so one fragment instance keeps a single
        // listener. The flag passed is the inverse of ARG_END_RESULT_ONLY.
        if(colorTempListener == null)
        {
            colorTempListener = new HueSeekBarListener(this, !endResultOnly);
        }
        colorTempBar.setOnSeekBarChangeListener(colorTempListener);

        dimmerBar = (SeekBar)root.findViewById(R.id.dimmer_bar);
        if(light != null)
        {
            dimmerBar.setProgress(light.getDimLevel());
        }

        dimLevelText = (TextView) root.findViewById(R.id.dimLevelText);
        // When no light is set, this shows the bar's default progress.
        dimLevelText.setText(dimmerBar.getProgress() + "%");
        if(dimmerListener == null)
        {
            dimmerListener = new DimSeekBarListener(this, !endResultOnly);
        }
        dimmerBar.setOnSeekBarChangeListener(dimmerListener);
        dimLayout = root.findViewById(R.id.dimLayout);

        colorTempSwatches[0] = (ImageView)root.findViewById(R.id.colorTempPick1);
        colorTempSwatches[1] = (ImageView)root.findViewById(R.id.colorTempPick2);
        colorTempSwatches[2] = (ImageView)root.findViewById(R.id.colorTempPick3);
        colorTempSwatches[3] = (ImageView)root.findViewById(R.id.colorTempPick4);
        colorTempSwatches[4] = (ImageView)root.findViewById(R.id.colorTempPick5);
        colorTempSwatches[5] = (ImageView)root.findViewById(R.id.colorTempPick6);
        colorTempSwatches[6] = (ImageView)root.findViewById(R.id.colorTempPick7);
        colorTempSwatches[7] = (ImageView)root.findViewById(R.id.colorTempPick8);

        Button saveButton = (Button)root.findViewById(R.id.addColorTempButton);
        saveButton.setOnClickListener(new SaveDimClickListener(this));

        // Must run after the swatch array is filled, because it writes into each entry.
        populateColorTemps();

        colorMap = (LinearLayout)root.findViewById(R.id.colormap);
        colorMap.setOnTouchListener(new ColorWheelTouchListener(this));

        colorSelection = colorSelection == null ? new HueSelectListener(this, !endResultOnly) : colorSelection;

        hsvSwatches[0] = (ImageView)root.findViewById(R.id.colorHsvPick1);
        hsvSwatches[1] = (ImageView)root.findViewById(R.id.colorHsvPick2);
        hsvSwatches[2] = (ImageView)root.findViewById(R.id.colorHsvPick3);
        hsvSwatches[3] = (ImageView)root.findViewById(R.id.colorHsvPick4);
        hsvSwatches[4] = (ImageView)root.findViewById(R.id.colorHsvPick5);
        hsvSwatches[5] = (ImageView)root.findViewById(R.id.colorHsvPick6);
        hsvSwatches[6] = (ImageView)root.findViewById(R.id.colorHsvPick7);
        hsvSwatches[7] = (ImageView)root.findViewById(R.id.colorHsvPick8);

        Button colorSaveButton = (Button)root.findViewById(R.id.addHsvColorButton);
        colorSaveButton.setOnClickListener(new SaveColorClickListener(this));

        populateHsvSwatches();

        ViewTreeObserver vto = viewPager.getViewTreeObserver();
        // Tab setup waits for the first global layout, when the pager has its final size.
        vto.addOnGlobalLayoutListener(new TabLayoutSetupListener(this, colorTempOnly, colorOnly, tabLayout, hideDimming));

        return root;
    }

    /**
     * On resuming the fragment, post a delayed runnable on the color map
     */
    @Override
    public void onResume()
    {
        super.onResume();
        // The runnable runs three seconds after every resume, not only the first.
        colorMap.postDelayed(new ResumeHueRunnable(this), 3000);
    }

    /**
     * When pausing, dismiss the fragment
     */
    @Override
    public void onPause()
    {
        super.onPause();
        // The dialog never survives backgrounding. dismiss also reports the current values to the
        // result listener.
        dismiss();
    }

    /**
     * Refresh the color temperature swatches with new values
     */
    final void populateColorTemps()
    {
        // More than eight stored temperatures would overrun the swatch array. With fewer, the
        // remaining swatches keep their layout defaults.
        int index = 0;
        for(Integer i : DaldeVioApplication.getInstance().getSmartLedColorTemps())
        {
            colorTempSwatches[index].setImageDrawable(new ColorDrawable(SmartLedColors.colorForTemperature((int)i)));
            // The tag holds the temperature value that the click listener reads back.
            colorTempSwatches[index].setTag(i);
            colorTempSwatches[index].setOnClickListener(new HueTagClickListener(this));
            index++;
        }
    }

    /**
     * Refresh the color swatches for direct set color
     */
    final void populateHsvSwatches()
    {
        int index=0;
        for(Integer i : DaldeVioApplication.getInstance().getColorLedColors())
        {
            hsvSwatches[index].setImageDrawable(new ColorDrawable(i));
            // The tag holds the ARGB colour int that is shown in the swatch.
            hsvSwatches[index].setTag(i);
            hsvSwatches[index].setOnClickListener(new ColorSwatchClickListener(this));
            index++;
        }
    }

    /**
     * Animate the ViewPager with a FakeDrag
     * @param viewPager The ViewPager to animate
     * @param left Direction to animate left
     */
    final void animatePager(final ViewPager viewPager, final boolean left)
    {
        // Calculate pixel target
        int end = viewPager.getWidth() - (left ? viewPager.getPaddingLeft() : viewPager.getPaddingRight());
        // Animate the fake drag
        ValueAnimator animator = ValueAnimator.ofInt(0, end);

        animator.addListener(new FakeDragEndListener(this, viewPager));

        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(new FakeDragUpdateListener(this, viewPager, left));

        animator.setDuration(300);

        // The fake drag must be begun before the animator produces its first frame.
        viewPager.beginFakeDrag();

        animator.start();
    }

    @Override
    public void dismissAllowingStateLoss()
    {
        // Values are reported after the dialog closes. This requires a light whenever a result
        // listener is set.
        super.dismissAllowingStateLoss();
        if(resultListener != null)
        {
            int hue = light.getHue();
            int saturation = currentSaturation();
            int dimLevel = light.getDimLevel();
            resultListener.onColorChanged(hue, saturation, dimLevel);
        }
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
        if(resultListener != null)
        {
            int hue = light.getHue();
            int saturation = currentSaturation();
            int dimLevel = light.getDimLevel();
            resultListener.onColorChanged(hue, saturation, dimLevel);
        }
    }

    /**
     * Returns -1 for lights without saturation, as documented in ColorChangeListener.
     */
    private int currentSaturation()
    {
        if(light instanceof Smart5ChLedLight)
        {
            return ((Smart5ChLedLight) light).getSaturation();
        }
        else
        {
            return -1;
        }
    }

    /**
     * @param saturation value to set
     */
    public final void setSaturation2(int saturation)
    {
        // Does nothing for two-channel lights.
        if(light instanceof Smart5ChLedLight)
            ((Smart5ChLedLight) light).setSaturation(saturation);
    }

    /**
     * Get the current Smart LED light instance of the fragment
     * @return Currently controlled light
     */
    public final Smart2ChLedLight getLight()
    {
        return light;
    }

    /**
     * Set the current light instance
     * @param light New light
     */
    public final void setLight(Smart2ChLedLight light)
    {
        this.light = light;
        // light must not be null, because toString is called on it.
        Log.d(ColorPickerFragment.LOG_TAG, "setting light " + light.toString());

        // The dimmer bar only exists after onCreateView, which reads the light itself.
        if(dimmerBar != null)
        {
            dimmerBar.setProgress(light.getDimLevel());
        }
    }

    /**
     * Result listener
     * @param colorChangeListener Listener
     */
    public final void setResultListener(ColorChangeListener colorChangeListener)
    {
        this.resultListener = colorChangeListener;
    }

    /**
     * Switch to the color page for a positive saturation and to the temperature page otherwise.
     * Animates the switch unless this is the first one.
     */
    static void showPageForSaturation(ColorPickerFragment fragment, int saturation)
    {
        Log.d(LOG_TAG, "saturation " + saturation);
        if(saturation > 0 && fragment.viewPager.getCurrentItem() != 1)
        {
            // lastSaturation is null only before the first call, so the initial page is set
            // without animation.
            if(fragment.lastSaturation != null)
            {
                fragment.animatePager(fragment.viewPager, true);
            }
            else
            {
                fragment.viewPager.setCurrentItem(1);
            }
        }
        else if(saturation <= 0 && fragment.viewPager.getCurrentItem() != 0)
        {
            if(fragment.lastSaturation != null)
            {
                fragment.animatePager(fragment.viewPager, false);
            }
            else
            {
                fragment.viewPager.setCurrentItem(0);
            }
        }
        fragment.lastSaturation = saturation;
    }

    /**
     * Convert relative color map coordinates to a pixel position, with y measured from the bottom
     */
    static Point toColorMapPoint(ColorPickerFragment fragment, float x, float y)
    {
        Point point = new Point();
        point.x = (int) (x * fragment.colorMap.getWidth());
        // y is inverted. Example: y=0.25 on a 400 px high map gives pixel row 300.
        point.y = (int) ((1.0 - y) * fragment.colorMap.getHeight());
        return point;
    }

    /**
     * Center the cursor image on the given position
     */
    static void moveCursor(ColorPickerFragment fragment, int x, int y)
    {
        int width = fragment.cursor.getWidth();
        int height = fragment.cursor.getHeight();
        // 0 is View.VISIBLE.
        fragment.cursor.setVisibility(0);
        // Integer division: a cursor 25 px wide is shifted left by 12.
        fragment.cursor.setX(x - width / 2);
        fragment.cursor.setY(y - height / 2);
        fragment.cursor.invalidate();
        Log.d(LOG_TAG, fragment.cursorParams.leftMargin + " " + fragment.cursorParams.topMargin);
    }

    /**
     * Read the color of the color map background bitmap at the given view position
     */
    static int colorAt(ColorPickerFragment fragment, float x, float y)
    {
        // The background must be a BitmapDrawable, and the coordinates must fall inside the view
        // or getPixel throws.
        Bitmap bitmap = ((BitmapDrawable) fragment.colorMap.getBackground()).getBitmap();
        int viewWidth = fragment.colorMap.getWidth();
        int bitmapWidth = bitmap.getWidth();
        // This maps view pixels to bitmap pixels. Example: a 500 px bitmap in a 1000 px view gives
        // 0.5, so x=300 reads column 150.
        float modWidth = (float) bitmapWidth / viewWidth;
        float resultX = x * modWidth;
        Log.d(LOG_TAG, "bmp width: " + bitmapWidth + " view width: " + viewWidth + " modWidth: " + modWidth + " resultX: " + resultX);
        int viewHeight = fragment.colorMap.getHeight();
        return bitmap.getPixel((int) resultX, (int) (y * ((float) bitmap.getHeight() / viewHeight)));
    }

    /**
     * Send a color to the light and store it locally for five channel lights
     */
    static void sendColor(ColorPickerFragment fragment, int hue, int saturation, int dimLevel)
    {
        SmartLedLightSetRequest request = new SmartLedLightSetRequest(DaldeVioApplication.getInstance().getConnectionInfo(),
                fragment.light, true, hue, saturation, dimLevel);
        request.setMaxRetries(1);
        DeviceHelper.executeRequest(fragment.deviceListener, request, false);
        // Only five-channel lights get the new values stored locally. A two-channel light keeps
        // its previous hue and dim level.
        if(fragment.light instanceof Smart5ChLedLight)
        {
            fragment.light.setHue(hue);
            fragment.light.setDimLevel(dimLevel);
            ((Smart5ChLedLight) fragment.light).setSaturation(saturation);
        }
    }

    /**
     * Result listener for reacting to supplied values
     */
    public interface ColorChangeListener
    {
        /**
         * Action to perform when result is coming in from the fragment.
         * @param hue Resulting hue or color temperature value
         * @param saturation Resulting saturation, -1 for lights without saturation
         * @param dimLevel Resulting dim level
         */
        void onColorChanged(int hue, int saturation, int dimLevel);
    }


    /**
     * The pages are the two views already in the fragment layout, looked up by id rather than
     * inflated. Position 0 is temperature and 1 is colour.
     */
    private final class ModePagerAdapter extends PagerAdapter {

        @Override
        public final Object instantiateItem(View collection, int position)
        {
            int resId = 0;
            switch (position)
            {
                case 0:
                    resId = R.id.whiteHuePickerLayout;
                    break;
                case 1:
                    resId = R.id.hsvPickerLayout;
                    break;
            }
            return collection.findViewById(resId);
        }

        @Override
        public final boolean isViewFromObject(android.view.View view, Object object)
        {
            // Pages are matched by identity, because instantiateItem returns the page views
            // themselves.
            return view == ((View) object);
        }

        @Override
        public final int getCount()
        {
            return 2;
        }
    }
}
