/*
 * Validates an edited preset name: an empty name restores the prompt and disables save, and any
 * other name is shown, stored and enables save.
 */
package nl.daldevio.android.device.camera;

import androidx.preference.Preference;

import nl.daldevio.android.R;

final class CameraPresetNameChangeListener implements Preference.OnPreferenceChangeListener
{
	final CameraPresetPreferenceFragment fragment;
	
	CameraPresetNameChangeListener(CameraPresetPreferenceFragment cameraPresetPreferenceFragment)
	{
		fragment = cameraPresetPreferenceFragment;
	}
	
	@Override
	public boolean onPreferenceChange(Preference gPref, Object gNewValue)
	{
		String mValue = (String) gNewValue;
		
		// On empty input setText is not called, so getText keeps its earlier value.
		if(mValue == null || "".equals(mValue))
		{
			fragment.namePreference.setSummary(R.string.prefs_cam_preset_namesummary);
			CameraPresetPreferenceFragment.updateMenu(fragment.menu, fragment.menuInflater, false);
		}
		else
		{
			fragment.namePreference.setSummary(mValue);
			fragment.namePreference.setText(mValue);
			CameraPresetPreferenceFragment.updateMenu(fragment.menu, fragment.menuInflater, true);
		}


		// False stops androidx from storing the value; setText above does it.
		return false;
	}
}
