/*
 * Stores a newly entered name in the edit fragment's device parcel and refreshes the name
 * preference and options menu; returning true lets the preference accept the value.
 */
package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;

final class EditNameChangeListener
    implements Preference.OnPreferenceChangeListener
{

    final SensorEditFragment fragment;

    EditNameChangeListener(
        SensorEditFragment editSensorFragment) {
        fragment = editSensorFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.getDeviceParcel().setName((String) newValue);
        fragment.updateNamePreference();
        return true;
    }

}
