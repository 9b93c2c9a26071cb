/*
 * Shows a dimmer level control in a popup window sized to the screen, hosting the
 * DimmerLevelFragment that getFragment creates. It is started either for a stored device, passed
 * as a DeviceReference under EXTRA_DEVICE, or for an unsaved preview, marked by EXTRA_PREVIEW.
 * Volume keys are handed to the fragment. A press outside the popup closes it with a result: the
 * device reference normally, or the chosen level under EXTRA_DIMMER_RESULT_VALUE in preview mode,
 * which DimmerAddFragment reads back.
 */
package nl.daldevio.android.device.dimmer;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.crashlytics.android.Crashlytics;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;
import nl.daldevio.android.util.DimensionUtils;

public class DimmerPopupActivity extends AbstractPopupFragmentActivity {

    public static String EXTRA_DEVICE = "nl.daldevio.android.android.device.dimmer";
    public static String EXTRA_RADIATOR = "nl.daldevio.android.android.radiator";
    public static String EXTRA_PREVIEW = "nl.daldevio.android.android.preview";
    /**
     * Key of the int level returned in preview mode; DimmerAddFragment uses its presence to tell
     * popup results from code-selection results.
     */
    public static String EXTRA_DIMMER_RESULT_VALUE = "nl.daldevio.android.android.DIMMER_RESULT_VALUE";

    private DimmerLevelFragment fragment;
    private DeviceReference deviceReference;

    @Override
    public Fragment getFragment() {

        if(deviceReference != null && deviceReference.getDeviceName() != null)
        {
            setTitle(deviceReference.getDeviceName());
        }

        return new DimmerLevelFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so getFragment can use the device name as the title.
        deviceReference = getIntent().getParcelableExtra(EXTRA_DEVICE);
        super.onCreate(savedInstanceState);
        // With no matching device the popup closes at once, after logging the current device list
        // to Crashlytics.
        if(DeviceReferenceHelper.getDeviceForReference(deviceReference) == null){
            String logLine = "devices is null";
            if(DaldeVioApplication.getInstance().getDevices() != null) {
                logLine = DaldeVioApplication.getInstance().getDevices().toString();
            }
            Crashlytics.log(Log.WARN,"DaldeVio","lookup device resulted in null while starting dimmerPopupActivity.\nThe deviceReference is: "+deviceReference+"\nThe devicelist is: "+logLine);
            finish();
        }
    }

    @Override
    protected int getPopupHeight(int height) {
        // Half the height, clamped into 250 to 275 dp; screens shorter than 250 dp keep their full
        // height. Example at 2 px per dp: a height of 2000 gives 1000, capped to 550; a height of
        // 400 gives 200, raised to 500, but 400 is below 500 so 400 is returned.
        int popupMaxHeight = height / 2;

        int popupMinHeight = (int) DimensionUtils.dpToPx(250.0F,this );
        int popupPreferredHeight = (int) DimensionUtils.dpToPx(275.0F,this );

        if(popupMaxHeight >= popupPreferredHeight)
        {
            popupMaxHeight = popupPreferredHeight;
        }

        if(popupMaxHeight < popupMinHeight)
        {
            popupMaxHeight = popupMinHeight;
        }
        // Smaller screens keep their full height.
        if(height >= popupMinHeight)
        {
            height = popupMaxHeight;
        }

        Log.d("DimmerPopupActivity", "---------------");
        Log.d("DimmerPopupActivity", "Popup max height = " + popupPreferredHeight);
        Log.d("DimmerPopupActivity", "Popup min height = " + popupMinHeight);
        Log.d("DimmerPopupActivity", "Popupheight = " + height);
        return height;
    }

    @Override
    protected int getPopupWidth(int width) {
        // Same rule as the height with 350 to 500 dp: at 2 px per dp a width of 1200 gives 600,
        // raised to 700, while a width of 600 stays 600.
        int popupMaxWidth = width / 2;

        int popupMinWidth = (int) DimensionUtils.dpToPx(350.0F,this );
        int popupPreferredWidth = (int) DimensionUtils.dpToPx(500.0F,this );

        if(popupMaxWidth >= popupPreferredWidth)
        {
            popupMaxWidth = popupPreferredWidth;
        }

        if(popupMaxWidth < popupMinWidth)
        {
            popupMaxWidth = popupMinWidth;
        }
        // Smaller screens keep their full width.
        if(width >= popupMinWidth)
        {
            width = popupMaxWidth;
        }

        Log.d("DimmerPopupActivity", "---------------");
        Log.d("DimmerPopupActivity", "Popup max width = " + popupPreferredWidth);
        Log.d("DimmerPopupActivity", "Popup min width = " + popupMinWidth);
        Log.d("DimmerPopupActivity", "Popupwidth = " + width);
        return width;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Both down and up events of the volume keys are consumed here and not passed on.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            fragment.handleVolumeKey(event);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        Rect popupRect = new Rect();
        if(fragment != null) {

            getWindow().getDecorView().getRootView().findViewById(R.id.popup_layout_container).getHitRect(popupRect);

            // Only the initial finger-down outside the popup's hit rectangle closes it; moves and
            // releases outside do not.
            if (!popupRect.contains((int) event.getX(), (int) event.getY()) &&
                    (event.getAction() == MotionEvent.ACTION_DOWN)) {

                // Preview mode returns the level picked; otherwise the device reference goes back
                // to the caller.
                if(!getIntent().hasExtra(EXTRA_PREVIEW)) {
                    Intent oneintent = new Intent();
                    oneintent.putExtra(EXTRA_DEVICE, deviceReference);
                    setResult(RESULT_OK, oneintent);
                }else{
                    Intent oneintent = new Intent();
                    oneintent.putExtra(EXTRA_DIMMER_RESULT_VALUE, fragment.getProgressLevel());
                    setResult(RESULT_OK, oneintent);
                }
                finish();
            }
        }

        // The event still reaches the views, but this method returns false whatever they report.
        super.dispatchTouchEvent(event);
        return false;
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The cast assumes the attached fragment is the DimmerLevelFragment returned by
        // getFragment.
        this.fragment = (DimmerLevelFragment) fragment;
        Log.d("DimmerPopupActivity", "attaching fragment");
    }

}
