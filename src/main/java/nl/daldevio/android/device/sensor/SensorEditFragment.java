/*
 * Base screen for editing an existing sensor's name, code and camera. The name and camera id live
 * in deviceParcel, which is restored from saved state or seeded from the device, while the code
 * list is fetched from the server. Code and camera changes are sent immediately as
 * DeviceActionTask requests. Their responses are handled in onDeviceActionCompleted, which updates
 * the device or reloads the codes and rebuilds the matching preference. Saving sends only the
 * name, through createEditTask; subclasses supply the sensor type and the name dialog texts.
 */
package nl.daldevio.android.device.sensor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.camera.CameraListPreference;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.io.request.device.CodeAddRequest;
import nl.daldevio.library.io.request.device.CodeEditRequest;
import nl.daldevio.library.io.request.device.CodeListRequest;
import nl.daldevio.library.io.request.device.CodeRemoveRequest;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.sensor.SensorCameraRemoveRequest;
import nl.daldevio.library.io.request.device.sensor.SensorCameraSetRequest;
import nl.daldevio.library.io.request.device.sensor.SensorCodeAddRequest;
import nl.daldevio.library.io.request.device.sensor.SensorCodeEditRequest;
import nl.daldevio.library.io.request.device.sensor.SensorCodeListRequest;
import nl.daldevio.library.io.request.device.sensor.SensorEditRequest;

public abstract class SensorEditFragment
    extends AbstractDeviceEditFragment
{

    /**
     * Request codes that tell add results from edit results in onActivityResult.
     */
    protected final int addCodeRequestCode = 0;
    protected final int editCodeRequestCode = 1;
    /**
     * Null until the first successful code list response, which is why canSave checks it.
     */
    protected List<String> codes;
    private HWEditTextPreference nameEditPreference;
    private DaldeVioApplication application = DaldeVioApplication.getInstance();
    /**
     * Holds only the most recently started request task; each new request replaces it.
     */
    private DeviceActionTask currentTask = null;
    /**
     * Null until onActivityCreated restores or builds it, and it stays null if that method leaves
     * early.
     */
    private DeviceParcel deviceParcel = null;

    @Override
    protected final void populateViews() {
        // Same XML as SensorAddFragment; here the camera entry is kept and filled by
        // updateCameraPreference.
        addPreferencesFromResource(R.xml.sensor_add_prefs);
    }

    @SuppressLint("UseSparseArrays")
    private void updateCameraPreference() {
        PreferenceCategory camera = (PreferenceCategory) findPreference("camera");
        // removeAll drops both an earlier list and the loading placeholder CameraChangeListener
        // puts in its place, so the category ends with exactly one fresh list.
        camera.removeAll();

        // Get list of cameras for preference
        CameraListPreference list = new CameraListPreference(getActivity(), deviceParcel);
        // The listener gets the category so it can swap the list for a placeholder while a change
        // is being sent.
        list.setOnPreferenceChangeListener(new CameraChangeListener(this, camera));
        camera.addPreference(list);
    }

    /**
     * Sends the chosen camera id for this sensor; the SensorCameraSetRequest result is handled in
     * onDeviceActionCompleted.
     */
    protected final void setCamera(int cameraId) {
        currentTask = new DeviceActionTask(this,
            new SensorCameraSetRequest(
                application.getConnectionInfo(), (Sensor) getDevice(), cameraId));
        currentTask.execute();
    }

    protected final void removeCamera() {
        currentTask = new DeviceActionTask(this,
            new SensorCameraRemoveRequest(
                application.getConnectionInfo(), (Sensor) getDevice()));
        currentTask.execute();
    }

    public final DeviceParcel getDeviceParcel() {
        return deviceParcel;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no device list loaded, the screen returns to the menu and stops here before
        // touching any preference, leaving deviceParcel null.
        if (DaldeVioApplication.getInstance().getDevices() == null) {
            NavigationUtils.finishToMenu2(this);
            return;
        }
        nameEditPreference = (HWEditTextPreference) findPreference("name");
        nameEditPreference.setTitle(getNameTitle());
        nameEditPreference.setDialogTitle(getNameTitle());
        nameEditPreference.setDialogMessage(getNameMessage());

        nameEditPreference.setOnPreferenceChangeListener(new EditNameChangeListener(this));

        // Saved state takes precedence over the device's own values, so a name typed before
        // recreation is kept.
        if (savedInstanceState != null) {
            DeviceParcel newParcel = (DeviceParcel) MarshallableParcelable.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (newParcel != null) {
                deviceParcel = newParcel;
                updateNamePreference();
            }
        }
        // On a fresh start the parcel is seeded from the device, with -1 as the camera id when the
        // sensor has none; CameraChangeListener treats that value as no camera.
        if (deviceParcel == null) {
            DeviceParcel parcel = new DeviceParcel();
            parcel.setName(getDevice().getName());
            Sensor sensor = (Sensor) getDevice();
            if (sensor.hasCamera()) {
                parcel.setDeviceId(sensor.getCameraId());
            } else {
                parcel.setDeviceId(-1);
            }
            deviceParcel = parcel;
            updateNamePreference();
        }
        // The code preference is disabled before the list request starts, and
        // updateCameraPreference needs the deviceParcel set above.
        setCodeLoading();
        loadCodes();
        updateCameraPreference();
    }

    private void setCodeLoading() {
        findPreference("code").setSummary(R.string.loading_code_);
        findPreference("code").setEnabled(false);
    }

    protected void updateCodePreference() {
        Preference codePreference = findPreference("code");
        // Exactly one code makes the preference edit that code; for example, codes [A1] shows
        // title A1. Zero or several codes show the no-code title, and a click adds a code. Both
        // branches re-enable what setCodeLoading disabled.
        if (codes.size() == 1) {
            codePreference.setEnabled(true);
            codePreference.setTitle(codes.get(0));
            codePreference.setSummary("");
            codePreference.setOnPreferenceClickListener(new EditCodeClickListener(this));
        } else {
            codePreference.setEnabled(true);
            codePreference.setTitle(R.string.pref_code_none);
            codePreference.setSummary("");
            codePreference.setOnPreferenceClickListener(new AddCodeClickListener(this));
        }
        // codes, which canSave reads, has just changed.
        refreshOptionsMenu();
    }

    protected final void openAddCodeSelection() {
        Intent editCodeSelection = new Intent(getActivity(), CodeSelectionActivity.class);
        editCodeSelection.putExtra("nl.daldevio.codes.AllowManualCode", false);
        editCodeSelection.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        editCodeSelection.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Sensor);
        editCodeSelection.putExtra("nl.daldevio.codes.SensorType", getSensorType());
        startActivityForResult(editCodeSelection, addCodeRequestCode);
    }

    /**
     * Opens code selection in edit mode for the given code; onActivityResult reads the old code
     * from the edit_code extra and the new one from code.
     */
    protected final void openEditCodeSelection(String code) {
        Intent editCodeSelection = new Intent(getActivity(), CodeSelectionActivity.class);
        editCodeSelection.putExtra("nl.daldevio.codes.Code", code);
        editCodeSelection.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Sensor);
        editCodeSelection.putExtra("nl.daldevio.codes.SensorType", getSensorType());
        editCodeSelection.putExtra("nl.daldevio.codes.IsEditRequest", true);
        editCodeSelection.putExtra("nl.daldevio.codes.AllowManualCode", false);
        editCodeSelection.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        startActivityForResult(editCodeSelection, editCodeRequestCode);
    }


    private void loadCodes() {
        currentTask = new DeviceActionTask(this,
            new SensorCodeListRequest(application.getConnectionInfo(),
                (Sensor) getDevice()));
        currentTask.execute();
    }


    protected final void updateNamePreference() {
        nameEditPreference = (HWEditTextPreference) findPreference("name");
        // Writes the parcel's name into both the text and the summary, then refreshes the options
        // menu; canSave reads the same name.
        nameEditPreference.setText(deviceParcel.getName());
        nameEditPreference.setSummary(deviceParcel.getName());
        refreshOptionsMenu();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("SensorEdit", "Saving state: " + deviceParcel);
        // deviceParcel is null when onActivityCreated returned early, and in that case nothing is
        // stored.
        if (deviceParcel != null) {
            outState.putByteArray("nl.daldevio.state.bytes", deviceParcel.toBytes());
        }
    }

    @Override
    public final void onDeviceActionCompleted(DeviceActionRequest request, TaskResult result) {
        // Responses that arrive while the screen is hidden are dropped without changing codes or
        // the device.
        if (!isVisible()) {
            Log.d("SensorEdit", "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d("SensorEdit", "Request: " + request);
        Log.d("SensorEdit", "Status: " + result);

        if (request instanceof CodeListRequest) {
            CodeListRequest codeRequest = (CodeListRequest) request;
            // A failed list load reports the error and leaves for the menu; any other result takes
            // the codes from the request.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_codes), Toast.LENGTH_SHORT).show();
                NavigationUtils.finishToMenu2(this);
                return;
            }
            codes = codeRequest.getCodes();
            updateCodePreference();
            return;
        }

        if (request instanceof CodeAddRequest) {
            // After a failed add the preference goes back to loading. In every outcome the list is
            // fetched again, so the preference shows the server's codes.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_add_code), Toast.LENGTH_SHORT).show();
                setCodeLoading();
            }
            loadCodes();
            return;
        }

        if (request instanceof CodeEditRequest) {
            // Same pattern as add: a failed edit shows a message, and the list is reloaded either
            // way.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_update_code), Toast.LENGTH_SHORT).show();
                setCodeLoading();
            }
            loadCodes();
            return;
        }

        if (request instanceof CodeRemoveRequest) {
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_remove_code), Toast.LENGTH_SHORT).show();
                setCodeLoading();
            }
            loadCodes();
            return;
        }

        if (request instanceof SensorCameraSetRequest) {
            SensorCameraSetRequest cameraRequest = (SensorCameraSetRequest) request;
            // Only a successful set copies the camera id from the request onto the device; the
            // list is rebuilt in both cases, which also removes the loading placeholder.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_update_camera_), Toast.LENGTH_SHORT).show();
            } else {
                ((Sensor) getDevice()).setCameraId(cameraRequest.getCameraId());
            }
            updateCameraPreference();
            return;
        }

        if (request instanceof SensorCameraRemoveRequest) {
            // A successful remove sets the device's camera id to null.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_update_camera_), Toast.LENGTH_SHORT).show();
            } else {
                ((Sensor) getDevice()).setCameraId(null);
            }
            updateCameraPreference();
            return;
        }

        // Any other request type is left to the base class.
        super.onDeviceActionCompleted(request, result);
    }


    protected abstract Sensor.SensorType getSensorType();

    protected abstract String getNameTitle();

    protected abstract String getNameMessage();

    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_sensor_updating_message);
    }

    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_sensor_updating_title);
    }

    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_sensor_updating_success);
    }


    @Override
    protected final DeviceEditTask createEditTask() {
        // Only the name is written here; the camera and the code are sent by their own requests as
        // soon as they change.
        getDevice().setName(deviceParcel.getName());
        return new DeviceEditTask(this, new SensorEditRequest(application.getConnectionInfo(), (Sensor) getDevice()));
    }

    @Override
    protected final boolean canSave() {
        // Example: name Hall with codes [A1] can save; a blank name, or codes not loaded yet or
        // empty, cannot.
        return deviceParcel != null
            && deviceParcel.getName().length() > 0
            && codes != null
            && codes.size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Add results count only when OK with data; the new code is sent immediately, and the
        // preference shows loading until the reload that follows the response.
        if (requestCode == addCodeRequestCode) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String newCode = data.getStringExtra("code");
                currentTask = new DeviceActionTask(this,
                    new SensorCodeAddRequest(
                        application.getConnectionInfo(),
                        (Sensor) getDevice(), newCode));
                currentTask.execute();
                setCodeLoading();
            }
        } else if (requestCode == editCodeRequestCode && data != null) {
            String oldCode = data.getStringExtra("edit_code");
            String newCode = data.getStringExtra("code");
            if (resultCode == Activity.RESULT_OK) {
                currentTask = new DeviceActionTask(this,
                    new SensorCodeEditRequest(
                        application.getConnectionInfo(), (Sensor) getDevice(),
                        oldCode, newCode));
                currentTask.execute();
                setCodeLoading();
            }
        }
    }

}
