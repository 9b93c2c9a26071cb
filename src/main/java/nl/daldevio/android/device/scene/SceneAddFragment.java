/*
 * Runs the screen that creates a new scene from a typed name. initViews loads the preferences and
 * wires the name field to SceneNameChangeListener, which writes into deviceParcel and calls
 * updateNameField. Saving stays disabled until the name is non-empty. createSaveTask then sends
 * the name in a SceneAddRequest. onDeviceAdded records the new id, registers the device,
 * broadcasts a status update and hands off to the edit screen. deviceParcel is saved as bytes with
 * the instance state and restored in onActivityCreated.
 */
package nl.daldevio.android.device.scene;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import nl.daldevio.android.BaseActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.scene.SceneAddRequest;

public class SceneAddFragment extends AbstractDeviceAddFragment {
    private static final String TAG = "a";

    private DaldeVioApplication application = DaldeVioApplication.getInstance();
    private AlphaNumericalEditTextPreference namePreference = null;
    /**
     * Package-private because SceneNameChangeListener writes the name into it directly; it also
     * carries the group id, where -1 is treated as "no scene created yet".
     */
    DeviceParcel deviceParcel = new DeviceParcel();

    @Override
    protected final void initViews() {
        addPreferencesFromResource(R.xml.scene_add_prefs);

        this.namePreference = (AlphaNumericalEditTextPreference) findPreference("name");
        // Each name edit goes through the listener, which stores it in deviceParcel and then calls
        // updateNameField.
        namePreference.setOnPreferenceChangeListener(new SceneNameChangeListener(this));

        // findPreference returns null when the layout has no such key, so the removal only happens
        // when a "camera" entry exists.
        if (findPreference("camera") != null) {
            getPreferenceScreen().removePreference(findPreference("camera"));
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A null bundle means a first start, so nothing is restored and deviceParcel keeps its
        // fresh value.
        if (savedInstanceState != null) {
            DeviceParcel oldParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (oldParcel != null) {
                deviceParcel = oldParcel;

                // A group id other than -1 is only set by onDeviceAdded, so the scene already
                // exists; a Scene carrying just that id opens its edit screen, and the host is
                // finished only when it is not a BaseActivity.
                if (deviceParcel.getGroupId() != -1) {
                    Scene scene = new Scene();
                    scene.setId(deviceParcel.getGroupId());
                    DeviceHelper.openEditDevice(getActivity(), scene, null);
                    if (!(getActivity() instanceof BaseActivity)){
                        getActivity().finish();
                    }
                }

                // Pushes the restored name back into the field's text and summary.
                updateNameField();
            }
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onActivityCreated, or the restore silently finds
        // nothing.
        outState.putByteArray("nl.daldevio.state.bytes", deviceParcel.toBytes());
    }


    @Override
    protected final boolean isSaveEnabled() {
        // Only the name length counts; for example "" gives false and "Evening" gives true.
        return deviceParcel.getName().length() != 0;
    }

    /**
     * Shared by the name listener and the restore path, so the field, its summary and the reloaded
     * options always reflect deviceParcel.
     */
    final void updateNameField() {
        this.namePreference.setText(deviceParcel.getName());
        this.namePreference.setSummary(deviceParcel.getName());

        reloadOptions();
    }

    @Override
    protected final void onDeviceAdded(DaldeVioDevice newDevice) {
        try {
            // The id is stored first, so state saved from here on makes a restore jump straight to
            // the edit screen.
            deviceParcel.setGroupId(newDevice.getId());
            application.getDevices().add(newDevice);
            DeviceList.getInstance().invalidate();
            application.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
            DeviceHelper.openEditDevice(getActivity(), newDevice, getArguments());
        } catch (NullPointerException exception) {
            Log.d(TAG, "application or device list not found");
        }

    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        // The name is read when the task is built, so later edits do not change a request already
        // created.
        return new DeviceAddTask(this, new SceneAddRequest(application.getConnectionInfo(), deviceParcel.getName()));
    }

    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_scene_adding_title);
    }

    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_scene_adding_message);
    }

    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_scene_adding_success);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.pref_add_scene;
    }
}
