/*
 * Reacts to a camera picked in the edit fragment's camera list. It records the id in the device
 * parcel, starts a set or remove request, and swaps the list for a loading placeholder, which
 * SensorEditFragment.updateCameraPreference clears when it rebuilds the category.
 */
package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.preference.LoadingPreference;

/**
 * Change listener for the camera list.
 */
final class CameraChangeListener
    implements Preference.OnPreferenceChangeListener
{

    final SensorEditFragment fragment;
    final PreferenceCategory cameraCategory;

    CameraChangeListener(
        SensorEditFragment sensorEditFragment, PreferenceCategory camera) {
        fragment = sensorEditFragment;
        cameraCategory = camera;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String value = (String) newValue;
        // The list values must be numeric strings; parseInt throws on anything else.
        Integer cameraId = Integer.parseInt(value);
        fragment.getDeviceParcel().setDeviceId(cameraId);
        // -1 is the value SensorEditFragment seeds when the sensor has no camera, so choosing it
        // removes the camera instead of setting one.
        if (cameraId == -1) {
            fragment.removeCamera();
        } else {
            fragment.setCamera(Integer.parseInt(value));
        }
        LoadingPreference loading = new LoadingPreference(fragment.getActivity());
        loading.setTitle(R.string.updating_camera_);
        loading.setKey("camera_loading");

        cameraCategory.removePreference(preference);
        cameraCategory.addPreference(loading);
        return true;
    }

}
