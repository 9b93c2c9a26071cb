/*
 * Configures the add form for motion sensors. After the base setup, initViews relabels the shared
 * name preference. The hook methods then supply the progress, success and screen-title texts and
 * the Motion sensor type that the SensorAddFragment base uses. createAddRequest builds the add
 * request from the connection, name and code it is given.
 */
package nl.daldevio.android.device.sensor.motion;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorAddRequest;

public final class MotionSensorAddPreferences extends SensorAddFragment {
    @Override
    protected void initViews() {
        // Runs the base setup before the name preference is looked up and relabelled below.
        super.initViews();
        final HWEditTextPreference e = (HWEditTextPreference) findPreference("name");
        e.setTitle(R.string.pref_motion_name);
        e.setDialogTitle(R.string.pref_motion_name);
        e.setDialogMessage(R.string.pref_motion_name_title);
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_motion_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_motion_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_motion_adding_success);
    }

    @Override
    protected DeviceAddRequest createAddRequest(final ConnectionInfo info, final String name, final String code) {
        // The request always carries the Motion type, matching what getSensorType returns.
        return new SensorAddRequest(info, Sensor.SensorType.Motion, name, code);
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Motion;
    }


    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_motion;
    }
}
