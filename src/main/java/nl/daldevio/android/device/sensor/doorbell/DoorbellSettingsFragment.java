/*
 * Gives the shared sensor edit screen its doorbell-specific parts: the Doorbell type, plus the
 * name field's title and dialog message, which the base class reads through these getters.
 */
package nl.daldevio.android.device.sensor.doorbell;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.library.device.Sensor;

public final class DoorbellSettingsFragment extends SensorEditFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Doorbell;
    }

    @Override
    protected String getNameTitle() {
        return getString(R.string.pref_doorbell_name);
    }

    @Override
    protected String getNameMessage() {
        return getString(R.string.pref_doorbell_name_title);
    }
}
