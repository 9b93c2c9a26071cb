/*
 * Configures the shared sensor add screen for a leakage sensor and presents the code field as a
 * pairing step. initViews sets the name labels and the unpaired code text. updatePreferences later
 * rewrites that summary from the device parcel's address and shows the address once one is
 * present. createAddRequest tags the request with the Leakage type that getSensorType also
 * reports.
 */
package nl.daldevio.android.device.sensor.leakage;

import android.os.Bundle;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.device.sensor.SensorAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorAddRequest;

public final class LeakageAddFragment extends SensorAddFragment {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    protected void initViews() {
        super.initViews();

        // This cast fails unless the "name" preference is an HWEditTextPreference.
        final HWEditTextPreference namePref = (HWEditTextPreference) findPreference("name");
        namePref.setTitle(R.string.pref_leakage_name);
        namePref.setDialogTitle(R.string.pref_leakage_name);
        namePref.setDialogMessage(R.string.pref_leakage_name_title);

        final Preference codePreference = findPreference("code");
        // This title and summary make the field read as a pair action before any address is known.
        codePreference.setTitle(getString(R.string.pref_pair));
        codePreference.setSummary(getString(R.string.leak_pair_sum));
    }

    @Override
    protected void updatePreferences() {
        super.updatePreferences();

        // The preference is looked up again on each update, so no reference is kept between calls.
        final Preference codePreference = findPreference("code");
        
        // A non-empty address switches the summary to the paired line with that address. An empty
        // address restores the same pair prompt that initViews set.
        if(getDeviceParcel().getAddress().length() > 0) {
            codePreference.setSummary(getString(R.string.pref_device_paired, getString(R.string.dev_leakage), getDeviceParcel().getAddress()));
        } else {
            codePreference.setSummary(getString(R.string.leak_pair_sum));
        }
    }

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Leakage;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_leakage;
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_leakage_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_leakage_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_leakage_adding_success);
    }

    @Override
    protected DeviceAddRequest createAddRequest(final ConnectionInfo connectionInfo, final String name, final String code) {
        // Name and code go through unchanged; only the Leakage type is fixed here.
        return new SensorAddRequest(connectionInfo, Sensor.SensorType.Leakage, name, code);
    }
}
