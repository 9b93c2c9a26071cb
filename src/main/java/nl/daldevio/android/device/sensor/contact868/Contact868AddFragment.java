/*
 * Adapts the shared sensor add screen for the 868 contact sensor, with its own preference layout
 * and a pairing summary on the code field. initViews sets the unpaired text once.
 * updatePreferences then switches the summary between a paired line that shows the device parcel's
 * address and the same unpaired text. The add request carries the Contact868 type that
 * getSensorType also returns.
 */
package nl.daldevio.android.device.sensor.contact868;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorAddFragment;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorAddRequest;

public final class Contact868AddFragment extends SensorAddFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Starts in the unpaired state, with this device's display name filled into the pair text.
        codePreference.setSummary(getString(R.string.pref_device_pair_sum, getString(R.string.dev_contact868)));
    }

    @Override
    protected void updatePreferences() {
        super.updatePreferences();

        // A null address and an empty address both count as unpaired. For example, an address of
        // "" falls to the else branch and shows the pair prompt again.
        if(getDeviceParcel().getAddress() != null && getDeviceParcel().getAddress().length() > 0) {
            codePreference.setSummary(getString(R.string.pref_device_paired, getString(R.string.dev_contact868), getDeviceParcel().getAddress()));
        } else {
            codePreference.setSummary(getString(R.string.pref_device_pair_sum, getString(R.string.dev_contact868)));
        }
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Contact868;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_contact868;
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_contact868_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_contact868_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_contact868_adding_success);
    }

    @Override
    protected DeviceAddRequest createAddRequest(final ConnectionInfo connectionInfo, final String name, final String code) {
        return new SensorAddRequest(connectionInfo, Sensor.SensorType.Contact868, name, code);
    }

    @Override
    protected int getPreferencesResource() {
        // Selects this sensor's own preference layout instead of the base one.
        return R.xml.contact_868_add_prefs;
    }
}
