package nl.daldevio.android.device.sensor;

import androidx.preference.Preference;

/**
 * Click listener for the code preference of a sensor add.
 */
final class SelectCodeClickListener
    implements Preference.OnPreferenceClickListener
{

    final SensorAddFragment fragment;

    SelectCodeClickListener(SensorAddFragment addFragment) {
        fragment = addFragment;
    }

    /**
     * Returning true marks the click as handled, so no default preference action follows.
     */
    @Override
    public final boolean onPreferenceClick(Preference preference) {
        fragment.openCodeSelection();
        return true;
    }
}
