/*
 * Base screen for adding a sensor. The user enters a name and picks a code, and both are held in
 * deviceParcel; saving sends an add request that the subclass builds for its sensor type.
 * Listeners on the name and code preferences lead back to updatePreferences, which redraws both
 * summaries from the parcel. The code arrives through onActivityResult from the code selection
 * screen. deviceParcel is written to the saved state as bytes and read back in onActivityCreated,
 * so entered values survive recreation.
 */
package nl.daldevio.android.device.sensor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.DeviceAddRequest;

public abstract class SensorAddFragment
    extends AbstractDeviceAddFragment
{

    protected AlphaNumericalEditTextPreference namepreference = null;
    protected Preference codePreference = null;
    protected PreferenceCategory cameraCategory = null;
    /**
     * Working copy of the entered name and address; it is public so AddNameChangeListener can
     * write the name directly.
     */
    public DeviceParcel deviceParcel = new DeviceParcel();
    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes; a null parse result leaves the fresh,
            // empty parcel in place.
            DeviceParcel newParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (newParcel != null) {
                deviceParcel = newParcel;
                updatePreferences();
            }
        }
    }

    @Override
    protected void initViews() {
        addPreferencesFromResource(getPreferencesResource());
        namepreference =
            (AlphaNumericalEditTextPreference) findPreference("name");
        namepreference.setOnPreferenceChangeListener(new AddNameChangeListener(this));

        cameraCategory = (PreferenceCategory) findPreference("cat_code");
        codePreference = findPreference("code");
        codePreference.setOnPreferenceClickListener(new SelectCodeClickListener(this));

        // SensorEditFragment loads the same XML and fills the camera entry; here that entry is
        // taken off the screen when present.
        Preference cameraPreference = findPreference("camera");
        if (cameraPreference != null) {
            PreferenceScreen root = getPreferenceScreen();
            root.removePreference(cameraPreference);
        }
    }

    protected final DeviceParcel getDeviceParcel() {
        return deviceParcel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code is not checked, because openCodeSelection is the only launcher here. OK
        // with data stores the chosen code, cancel with reset true clears it, and any other
        // outcome leaves the address as it was.
        if (resultCode == Activity.RESULT_OK && data != null) {
            deviceParcel.setAddress(data.getStringExtra("code"));
            updatePreferences();
        } else if (resultCode == Activity.RESULT_CANCELED && data != null) {
            if (data.getBooleanExtra("reset", false)) {
                deviceParcel.setAddress("");
                updatePreferences();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putByteArray("nl.daldevio.state.bytes", deviceParcel.toBytes());
    }

    @Override
    protected final boolean isSaveEnabled() {
        // Both fields must be non-empty; for example, name "Hall" with no code chosen yet gives
        // false.
        return deviceParcel.getName().length() != 0 && deviceParcel.getAddress().length() != 0;
    }

    protected void updatePreferences() {
        namepreference.setText(deviceParcel.getName());
        namepreference.setSummary(deviceParcel.getName());
        // An empty address shows the no-code text instead of a blank summary.
        if (deviceParcel.getAddress().length() > 0) {
            codePreference.setSummary(deviceParcel.getAddress());
        } else {
            codePreference.setSummary(R.string.pref_code_none);
        }
        reloadOptions();
    }

    protected final void openCodeSelection() {
        Intent codeSelection = new Intent(getActivity(), CodeSelectionActivity.class);
        codeSelection.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Sensor);
        codeSelection.putExtra("nl.daldevio.codes.SensorType", getSensorType());
        // Manual entry and code generation are both turned off for this selection.
        codeSelection.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        codeSelection.putExtra("nl.daldevio.codes.AllowManualCode", false);
        // Request code 0; the result comes back in onActivityResult.
        startActivityForResult(codeSelection, 0);
    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        ConnectionInfo connectionInfo = application.getConnectionInfo();
        // The subclass builds the request for its sensor type from the current name and address.
        DeviceAddRequest connectionRequest =
            createAddRequest(connectionInfo, deviceParcel.getName(), deviceParcel.getAddress());
        return new DeviceAddTask(this, connectionRequest);
    }


    protected abstract Sensor.SensorType getSensorType();

    protected abstract DeviceAddRequest createAddRequest(ConnectionInfo connectionInfo, String name, String address);

    protected int getPreferencesResource() {
        return R.xml.sensor_add_prefs;
    }


}
