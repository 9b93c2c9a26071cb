/*
 * Opens CameraEditFragment from the preset screen's live preference, passing along the preset
 * fragment's arguments plus the class to load and the current preset name, on the back stack.
 */
package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

final class CameraPresetLivePreferenceClickListener implements Preference.OnPreferenceClickListener
{
	final CameraPresetPreferenceFragment fragment;
	
	CameraPresetLivePreferenceClickListener(CameraPresetPreferenceFragment cameraPresetPreferenceFragment)
	{
		fragment = cameraPresetPreferenceFragment;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Redraws the save menu first; this needs menu and menuInflater, which are set in
		// onCreateOptionsMenu.
		CameraPresetPreferenceFragment.updateMenu(fragment.menu, fragment.menuInflater, fragment.hasPresetName());
        CameraEditFragment cameraEditFragment = new CameraEditFragment();
        Bundle arguments = new Bundle();
        arguments.putAll(fragment.fragment.getArguments());
        arguments.putString("nl.daldevio.android.loadclass", CameraEditFragment.class.getName());
        // The summary is sent, not the text; before a name is entered it holds the prompt string.
        arguments.putString(CameraPresetExtras.presetNameExtra, (String) fragment.namePreference.getSummary());
        cameraEditFragment.setArguments(arguments);
        DeviceHelper.openFragmentWithBackStack(fragment.getActivity(), cameraEditFragment, FragmentActivity.class, "CameraPresetPreferenceFragment");
        return false;
	}
}
