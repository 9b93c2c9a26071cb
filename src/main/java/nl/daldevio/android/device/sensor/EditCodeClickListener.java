/*
 * Opens edit-code selection for the sensor's code; updateCodePreference installs this listener
 * only when the loaded list has exactly one entry, so index 0 exists.
 */
package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;

final class EditCodeClickListener
    implements Preference.OnPreferenceClickListener
{

    final SensorEditFragment fragment;

    EditCodeClickListener(
        SensorEditFragment sensorEditFragment) {
        fragment = sensorEditFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.openEditCodeSelection(fragment.codes.get(0));
        return false;
    }

}
