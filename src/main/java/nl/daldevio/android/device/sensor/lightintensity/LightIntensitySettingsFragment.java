/*
 * Gives the shared sensor edit screen its light-intensity parts: the LightIntensity type, plus the
 * name field's title and dialog message, which the base class reads through these getters.
 */
package nl.daldevio.android.device.sensor.lightintensity;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.library.device.Sensor;

public final class LightIntensitySettingsFragment extends SensorEditFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.LightIntensity;
    }

    @Override
    protected String getNameTitle() {
        return getString(R.string.pref_light_name);
    }

    @Override
    protected String getNameMessage() {
        return getString(R.string.pref_light_name_title);
    }
}
