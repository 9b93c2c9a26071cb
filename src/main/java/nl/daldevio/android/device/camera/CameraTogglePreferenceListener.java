/*
 * Maps the toggle to the device poll interval, 1 when checked and 0 when not, and mirrors the
 * state onto the fragment's invertPreference.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

final class CameraTogglePreferenceListener implements Preference.OnPreferenceChangeListener
{
	final CameraAddFragment fragment;
	
    CameraTogglePreferenceListener(CameraAddFragment cameraAddFragment)
    {
    	fragment = cameraAddFragment;
    }
    
	@Override
	public boolean onPreferenceChange(Preference gPref, Object gNewValue)
	{
		final boolean isChecked = (Boolean) gNewValue;
		if (isChecked)
			fragment.getDevice().setPollInterval(1);
		else
			fragment.getDevice().setPollInterval(0);
		
		fragment.invertPreference.setChecked(isChecked);

		// False stops androidx from storing the value itself.
		return false;
	}
}
