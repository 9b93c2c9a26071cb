/*
 * Sends a click on the code preference to the edit fragment's add-code selection; returning false
 * lets the preference carry on with its own click handling.
 */
package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;

final class AddCodeClickListener
    implements Preference.OnPreferenceClickListener
{

    final SensorEditFragment fragment;

    AddCodeClickListener(
        SensorEditFragment sensorEditFragment) {
        fragment = sensorEditFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.openAddCodeSelection();
        return false;
    }

}
