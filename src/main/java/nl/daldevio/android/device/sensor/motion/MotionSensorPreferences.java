/*
 * Supplies motion-specific values to the shared sensor edit screen: the Motion sensor type, and
 * the title and dialog message for the name field read from string resources.
 */
package nl.daldevio.android.device.sensor.motion;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorEditFragment;
import nl.daldevio.library.device.Sensor;

public final class MotionSensorPreferences extends SensorEditFragment {
    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Motion;
    }

    @Override
    protected String getNameTitle() {
        return getString(R.string.pref_motion_name);
    }

    @Override
    protected String getNameMessage() {
        return getString(R.string.pref_motion_name_title);
    }


    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

    }

}
