/*
 * Drives the add form for smoke detectors, whose layout depends on the model stored in the device
 * parcel. initViews finds the model list and pair preferences, attaches SmokeModelChangeListener
 * and SmokePairClickListener to them, relabels the name field and then calls updatePreferences.
 * Both listeners also call updatePreferences after they change the parcel. A pairing result comes
 * back in onCodeResult and is stored as the parcel address. When saving, createAddRequest picks
 * the Smoke or Smoke868 type from the model.
 */
package nl.daldevio.android.device.sensor.smoke;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.device.sensor.SensorAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SmokeSensorType;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorAddRequest;
import nl.daldevio.library.io.response.CodeResponse;

public final class SmokeSensorAddPreferences extends SensorAddFragment implements CodeListener {
    /**
     * Set in initViews; it is null when the screen has no devicemodeltype preference, which the
     * later uses check for.
     */
    protected ListPreference modelPref;
    protected Preference pairPref;

    @Override
    protected Sensor.SensorType getSensorType() {
        return Sensor.SensorType.Smoke;
    }

    @Override
    protected void initViews() {
        super.initViews();
        modelPref = (ListPreference) findPreference("devicemodeltype");
        pairPref = findPreference("pair");

        final HWEditTextPreference e = (HWEditTextPreference) findPreference("name");
        e.setTitle(R.string.pref_smoke_name);
        e.setDialogTitle(R.string.pref_smoke_name);
        e.setDialogMessage(R.string.pref_smoke_name_title);

        if (modelPref != null) {
            modelPref.setOnPreferenceChangeListener(new SmokeModelChangeListener(this));
        }

        if (pairPref != null) {
            pairPref.setOnPreferenceClickListener(new SmokePairClickListener(this));
        }

        // Brings the screen in line with the parcel's current model right after the listeners are
        // attached.
        updatePreferences();
    }




    @Override
    protected void updatePreferences() {
        super.updatePreferences();

        // With no model chosen yet, the name, camera category and pair entries are hidden until
        // one is picked.
        if (deviceParcel.getSmokeSensorType() == null) {
            // no model selected
            getPreferenceScreen().removePreference(namepreference);
            getPreferenceScreen().removePreference(cameraCategory);
            getPreferenceScreen().removePreference(pairPref);
        } else {
            // Each add or remove in this branch first looks the entry up by key, so running this
            // again never adds an entry twice.
            if (findPreference("name") == null) {
                getPreferenceScreen().addPreference(namepreference);
            }

            // Models other than KKS show the pair entry and hide the camera category; KKS shows
            // the camera category and hides pair.
            if (deviceParcel.getSmokeSensorType() != SmokeSensorType.KKS) {
                if (findPreference("pair") == null) {
                    getPreferenceScreen().addPreference(pairPref);
                }

                if (findPreference("cat_code") != null) {
                    getPreferenceScreen().removePreference(cameraCategory);
                }

            } else {
                if (findPreference("pair") != null) {
                    getPreferenceScreen().removePreference(pairPref);
                }

                if (findPreference("cat_code") == null) {
                    getPreferenceScreen().addPreference(cameraCategory);
                }

            }

        }

        if (modelPref != null && deviceParcel.getSmokeSensorType() != null) {
            modelPref.setSummary(deviceParcel.getSmokeSensorType().getName());
            // Treats the model id as the entry index, so ids must line up with the order of the
            // list entries; for example, id 1 selects the second entry.
            modelPref.setValueIndex(deviceParcel.getSmokeSensorType().getId());
        }

        if (pairPref != null) {
            // A null or empty address shows the pair prompt; otherwise the summary names the
            // paired address.
            if (deviceParcel.getAddress() != null && !"".equals(deviceParcel.getAddress())) {
                pairPref.setSummary(getString(R.string.pref_device_paired,
                        getString(R.string.dev_smoke_detector), deviceParcel.getAddress()));
            } else {
                pairPref.setSummary(getString(R.string.pref_device_pair_sum,
                        getString(R.string.dev_smoke_detector)));
            }
        }


    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_smoke_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_smoke_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_smoke_adding_success);
    }

    @Override
    protected DeviceAddRequest createAddRequest(final ConnectionInfo info, final String name, final String code) {

        // Any model other than KKS, including no model at all, is sent as Smoke868.
        if (deviceParcel.getSmokeSensorType() == SmokeSensorType.KKS) {
            return new SensorAddRequest(info, Sensor.SensorType.Smoke, name, code);
        } else {
            return new SensorAddRequest(info, Sensor.SensorType.Smoke868, name, code);
        }

    }


    @Override
    public void onCodeResult(final CodeRequest.RequestType requestType, final TaskResult result, final CodeResponse response) {

        // Ignores the result when the fragment is no longer attached to an activity.
        if (getActivity() != null) {

            // Passes nulls in place of the title and message that were set when pairing began.
            showProgress(null, null);

            if (result == TaskResult.Success) {

                // The learned code becomes the address. A successful result with no response
                // leaves the address null, which the summary then shows as unpaired.
                deviceParcel.setAddress(response != null ? response.getCode() : null);

                updatePreferences();
                reloadOptions();


            } else {
                // On failure the parcel is left unchanged and a short toast reports it.
                Toast.makeText(getActivity(), R.string.pref_code_learn_failed, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_smoke;
    }

    @Override
    protected int getPreferencesResource() {
        // This layout must hold the name, devicemodeltype and pair keys that initViews looks up.
        return R.xml.smoke_add_prefs;
    }
}
