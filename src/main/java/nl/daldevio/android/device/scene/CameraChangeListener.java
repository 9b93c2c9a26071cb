/*
 * Handles a new camera choice in the scene editor: the id is saved in the shared device parcel and
 * sent to the server through the fragment. A loading row is then shown until the fragment rebuilds
 * the camera category.
 */
package nl.daldevio.android.device.scene;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.LoadingPreference;

final class CameraChangeListener implements Preference.OnPreferenceChangeListener {
	final SceneEditFragment fragment;
	final PreferenceCategory category;

	CameraChangeListener(SceneEditFragment fragment, PreferenceCategory category) {
		this.fragment = fragment;
		this.category = category;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object o) {
		DeviceParcel parcel = fragment.getDeviceParcel();
		// The list value arrives as a string, so a non-numeric value makes parseInt throw before
		// any state changes.
		parcel.setDeviceId(Integer.parseInt((String) o));
		fragment.setCamera(Integer.parseInt((String) o));
		Preference loadingPreference = new LoadingPreference(fragment.getActivity());
		loadingPreference.setTitle(R.string.updating_camera_);
		loadingPreference.setKey("camera_loading");

		if(fragment.findPreference("camera_add") != null) {
			category.removePreference(fragment.findPreference("camera_add"));
		}

		category.addPreference(loadingPreference);

		// Returning true lets the list preference keep the chosen value.
		return true;
	}
}
