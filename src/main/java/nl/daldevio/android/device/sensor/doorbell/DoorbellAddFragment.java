/*
 * Fills in the doorbell details for the shared sensor add screen: the name field labels, the
 * title, progress and success texts, and the add request. The base class calls these hooks, and
 * createAddRequest uses the same Doorbell type that getSensorType returns.
 */
package nl.daldevio.android.device.sensor.doorbell;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorAddRequest;

public final class DoorbellAddFragment extends SensorAddFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected void initViews() {
        // The base setup runs first, so these labels are applied after it.
        super.initViews();

        // This cast fails unless the "name" preference is an HWEditTextPreference.
        HWEditTextPreference namePref = (HWEditTextPreference) findPreference("name");
        namePref.setTitle(R.string.pref_doorbell_name);
        namePref.setDialogTitle(R.string.pref_doorbell_name);
        // The dialog reuses the field title and adds a separate explanatory message.
        namePref.setDialogMessage(R.string.pref_doorbell_name_title);
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Doorbell;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_doorbell;
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_doorbell_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_doorbell_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_doorbell_adding_success);
    }

    @Override
    protected DeviceAddRequest createAddRequest(final ConnectionInfo connectionInfo, final String name, final String code) {
        // Name and code go through unchanged; only the sensor type is fixed here.
        return new SensorAddRequest(connectionInfo, Sensor.SensorType.Doorbell, name, code);
    }
}
