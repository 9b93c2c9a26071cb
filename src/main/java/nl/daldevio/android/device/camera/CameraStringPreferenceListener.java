/*
 * Writes the edited text to the device as its port and refreshes the screen from the device.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class CameraStringPreferenceListener implements Preference.OnPreferenceChangeListener
{
	final CameraAddFragment fragment;
	
    CameraStringPreferenceListener(CameraAddFragment cameraAddFragment)
    {
    	fragment = cameraAddFragment;
    }
    
	@Override
	public boolean onPreferenceChange(Preference gPref, Object gNewValue)
	{
		fragment.getDevice().setPort((String) gNewValue);
		fragment.updatePreferencesFromDevice();
		// True lets androidx store the new value itself.
		return true;
	}
}
