/*
 * Handles a model choice on CameraAddFragment: looks up the model by numeric id, shows and stores
 * it on the model list, writes its id to the device as the channel count, then rebuilds the whole
 * screen.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.util.Log;

import nl.daldevio.library.device.camera.CameraDatabase;

final class CameraModelPreferenceListener implements Preference.OnPreferenceChangeListener
{
	final CameraAddFragment fragment;
	final ListPreference preference;
	
    CameraModelPreferenceListener(CameraAddFragment cameraAddFragment, ListPreference modelPreference)
    {
    	fragment = cameraAddFragment;
    	preference = modelPreference;
    }
    
	@Override
	public boolean onPreferenceChange(Preference gPref, Object gNewValue)
	{
		String mValue = (String) gNewValue;
		Log.d("test", mValue);
		CameraDatabase.Model mBrand = CameraDatabase.getInstance().getModel(Integer.parseInt(mValue));
		preference.setSummary(mBrand.getName());
		preference.setDefaultValue(gNewValue);
		preference.setValue(mValue);
		
		fragment.getDevice().setChannelCount(mBrand.getId());
		
		fragment.getPreferenceScreen().removeAll();
		fragment.initViews();
		fragment.updatePreferencesFromDevice();
		// False stops androidx from storing the value itself; setValue above does it.
		return false;
	}
}
