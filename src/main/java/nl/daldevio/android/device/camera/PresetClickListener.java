package nl.daldevio.android.device.camera;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.FragmentActivity;

/**
 * Catch the click on the camera preset , open the edit page.
 */
final class PresetClickListener implements Preference.OnPreferenceClickListener {

	/** Reference to the owner. */
	private final CameraPresetFragment owner;
	
	/** Create with reference to owner. */
	public PresetClickListener(CameraPresetFragment owner) {

		// Save reference.
		this.owner = owner;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference) {

		// Update the menu.
		CameraPresetFragment.updateMenu(owner.menu, owner.menuInflater, owner.hasPresetName());
		
		// Create fragment.
		CameraEditFragment fragment = new CameraEditFragment();
		Bundle args = new Bundle();
		// All arguments of the owning fragment are copied first, so the entries set below override
		// any with the same key.
		args.putAll(owner.fragment.getArguments());
		args.putString("nl.daldevio.android.loadclass", CameraEditFragment.class.getName());
		
		// Set the name.
		args.putString(CameraPresetExtras.presetNameExtra, (String)owner.namePreference.getSummary());
		// The name comes from the summary, which initPreferences filled from the preset name
		// argument.
		args.putInt(CameraPresetExtras.presetIdExtra, owner.getArguments().getInt(CameraPresetExtras.presetIdExtra));
		
		// Set the arguments.
		fragment.setArguments(args);
	
		// Open with back stack.
		DeviceHelper.openFragmentWithBackStack(owner.getActivity(), fragment, FragmentActivity.class, "CameraPresetPreferenceFragment");
		// False reports the click as not handled, after the new fragment has already been opened.
		return false;
	}
}
