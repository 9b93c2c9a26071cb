/*
 * Hosts the radiator temperature picker in a popup sized to half the available space, clamped
 * between 350 and 500 dp. The device reference comes from the launching intent and is exposed
 * through getDeviceReference, which the picker fragment reads when it submits. getFragment creates
 * the picker and titles the popup with the device name.
 */
package nl.daldevio.android.device.radiator;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.util.DimensionUtils;
import nl.daldevio.android.popup.AbstractPopupFragmentActivity;

public class RadiatorPopupActivity extends AbstractPopupFragmentActivity {
	private RadiatorTempPickerFragment fragment;
	public static String RADIATOR_EXTRA = "nl.daldevio.android.android.radiator";
	/**Set this String as an intent parameter to identify the switch that needs to be controlled.*/
	public static String DEVICE_REFERENCE_EXTRA = "nl.daldevio.android.android.device.radiator";
	private DeviceReference deviceReference;

	public final DeviceReference getDeviceReference() {
		return deviceReference;
	}
	
	@Override
	public void onCreate(Bundle bundle) {					
		Intent intent = getIntent();						
		// Read before super.onCreate so the reference is already set if the parent's creation path
		// asks for the fragment or its title.
		deviceReference = intent.getParcelableExtra(DEVICE_REFERENCE_EXTRA);
		super.onCreate(bundle);
	}
		
	@Override
	protected int getPopupHeight(int maxHeight) {
		// Example at 2 px per dp (bounds 700 and 1000 px): maxHeight 1800 gives 900; 2400 gives
		// 1200, capped to 1000; 1200 gives 600, raised to 700; 600 is below the minimum, so all
		// 600 px are used.
		int height = maxHeight / 2;
		int minHeight = (int)DimensionUtils.dpToPx(350, this);
		int maxdp = (int)DimensionUtils.dpToPx(500, this);
	    if(height>=maxdp){height = maxdp;}
	    if(height<minHeight) {height = minHeight;}
	    // Checked last so the popup never exceeds the space it was given, even though that breaks
	    // the minimum.
	    if(maxHeight<minHeight){height = maxHeight;}
	    
	    Log.d("RadiatorPopActivity","---------------");
	    Log.d("RadiatorPopActivity","Popup max height = "+maxdp);
	    Log.d("RadiatorPopActivity","Popup min height = "+minHeight);
	    Log.d("RadiatorPopActivity","Popupheight = "+height);
		return height;
	}
	
	@Override
	protected int getPopupWidth(int maxWidth) 
	{
		// Same clamping as getPopupHeight, applied to the width.
		int width = maxWidth / 2;
		int minWidth = (int)DimensionUtils.dpToPx(350, this);
		int maxdp = (int)DimensionUtils.dpToPx(500, this);
		
	    if(width>=maxdp){width = maxdp;}
	    if(width<minWidth) {width = minWidth;}
	    if(maxWidth<minWidth) {width = maxWidth;}
	    
	      Log.d("RadiatorPopActivity","---------------");
	      Log.d("RadiatorPopActivity","Popup max width = "+maxdp);
	      Log.d("RadiatorPopActivity","Popup min width = "+minWidth);
	      Log.d("RadiatorPopActivity","Popupwidth = "+width);
		return width;
	}

	@Override
	public Fragment getFragment() {
		// A new fragment is created on each call and kept in the field; the title is set only when
		// the reference carries a device name.
		fragment = new RadiatorTempPickerFragment();
		if (deviceReference != null && deviceReference.getDeviceName() != null) {
			setTitle(deviceReference.getDeviceName());
		}			
		return fragment;
	}
}
