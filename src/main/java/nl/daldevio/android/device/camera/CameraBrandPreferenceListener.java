/*
 * Handles a brand choice: looks up the brand by numeric id, shows it on the brand list, writes its
 * id to the device and refreshes the model list.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.camera.CameraDatabase;

final class CameraBrandPreferenceListener implements Preference.OnPreferenceChangeListener
{
	final CameraAddFragment fragment;
	
    CameraBrandPreferenceListener(CameraAddFragment cameraAddFragment)
    {
    	fragment = cameraAddFragment;
    }
    
	@Override
	public boolean onPreferenceChange(Preference gPref, Object gNewValue)
	{		
		String mValue = (String) gNewValue;
		Log.d("test", "value: " + mValue);
		// The value must be a decimal id string; parseInt throws on anything else.
		CameraDatabase.Brand mBrand = CameraDatabase.getInstance().getBrand(Integer.parseInt(mValue));
		fragment.brandPreference.setSummary(mBrand.getName());
		fragment.brandPreference.setDefaultValue(gNewValue);
		fragment.brandPreference.setValue(mValue);
		fragment.getDevice().setSlot(mBrand.getId());
		fragment.updateModelPreference();
		
		// False stops androidx from storing the value itself, so the lines above set it by hand.
		return false;
	}
}
