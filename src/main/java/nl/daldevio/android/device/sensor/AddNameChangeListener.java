/*
 * Copies a newly entered name into the add fragment's device parcel, then redraws that fragment's
 * preferences from the parcel; returning true lets the preference keep the new value.
 */
package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;

/**
 * Change listener for name preference of sensor add.
 */
final class AddNameChangeListener
    implements Preference.OnPreferenceChangeListener
{

    final SensorAddFragment fragment;

    AddNameChangeListener(SensorAddFragment sensorAddFragment) {
        fragment = sensorAddFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.deviceParcel.setName((String) newValue);
        fragment.updatePreferences();
        return true;
    }
}
