/*
 * Handles a new preset choice: the index is saved in the parcel and the fragment is asked to apply
 * it for the parcel's current camera. A loading row is shown until the fragment rebuilds the
 * camera category.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.LoadingPreference;

final class CameraPresetChangeListener implements Preference.OnPreferenceChangeListener {
	final SceneEditFragment fragment;
	final PreferenceCategory category;

	CameraPresetChangeListener(SceneEditFragment fragment, PreferenceCategory category) {
		this.fragment = fragment;
		this.category = category;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		int index = Integer.parseInt((String) o);
		fragment.getDeviceParcel().setIndex(index);
		fragment.setCameraPreset(fragment.getDeviceParcel().getDeviceId(), index);
		Preference loadingPreference = new LoadingPreference(fragment.getActivity());
		loadingPreference.setTitle(R.string.updating_camera_);
		loadingPreference.setKey("camera_loading");

		if(fragment.findPreference("preset_add") != null) {
			category.removePreference(fragment.findPreference("preset_add"));
		}

		category.addPreference(loadingPreference);

		// Returning false stops the preference from storing the value itself; the rebuilt preset
		// list reads the index from the parcel once the server answers.
		return false;
	}
}
