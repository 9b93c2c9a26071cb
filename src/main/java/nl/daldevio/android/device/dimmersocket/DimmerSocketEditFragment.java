/*
 * Edits a dimmer socket's name and sends the change as a SwitchEditRequest through the task flow
 * of AbstractDeviceEditFragment. The device comes from getDevice in onActivityCreated. The name
 * preference listener writes straight into that object and calls updateNameSummary, so the object
 * holds the pending name until the edit task sends it. Completed actions go to the parent only for
 * SwitchEditRequest, and only while the fragment is visible.
 */
package nl.daldevio.android.device.dimmersocket;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;

/**
 * Settings screen for editing the name of a dimmer socket.
 */
public class DimmerSocketEditFragment extends AbstractDeviceEditFragment {
    protected final int modeCode = 1;
    protected DeviceParcel deviceParcel = null;
    protected DimmerSocket dimmerSocket;
    protected DaldeVioApplication app = DaldeVioApplication.getInstance();
    protected DeviceActionTask editRequestHolder = null;
    protected HWEditTextPreference nameEditPreference;
    private String logTag = "EnergyScktEditFragment";

    /**
     * The screen is built later, in populateViews, once the device is known.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Do not write anything here!
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setHasOptionsMenu(true);
        // Must be assigned before populateViews, which reads the name through updateNameSummary.
        dimmerSocket = (DimmerSocket) getDevice();
        Log.d(DimmerSocketEditFragment.class.getSimpleName(), "" + dimmerSocket);
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }


    @Override
    protected final void populateViews() {
        // A fresh screen replaces any earlier one, so calling this again does not duplicate the
        // preferences.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        addPreferencesFromResource(R.xml.dimmer_socket_edit_prefs);

        nameEditPreference = (HWEditTextPreference) findPreference("name");
        nameEditPreference.setTitle(R.string.pref_dimmer_socket_name);
        nameEditPreference.setDialogTitle(R.string.pref_dimmer_socket_name);
        nameEditPreference.setDialogMessage(R.string.pref_dimmer_socket_name_edit_msg);
        nameEditPreference.setOnPreferenceChangeListener(new DimmerSocketNameEditListener(this));

        updateNameSummary();
    }


    @Override
    protected final boolean canSave() {
        // Example: an empty or null name blocks saving; "Hall" allows it.
        return dimmerSocket.getName() != null && dimmerSocket.getName().length() > 0;
    }


    @Override
    protected final DeviceEditTask createEditTask() {
        DeviceReference deviceReference = new DeviceReference(dimmerSocket);
        DeviceReferenceHelper.getDeviceForReference(deviceReference);

        // Sends the dimmerSocket object itself, which already carries the name typed in the
        // preference.
        DeviceEditTask editDeviceDeviceEditTask = new DeviceEditTask(this, new SwitchEditRequest(app.getConnectionInfo(), dimmerSocket));
        return editDeviceDeviceEditTask;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while deviceParcel is null, its initial value.
        if (deviceParcel != null) {
            outState.putByteArray("nl.daldevio.state.bytes", deviceParcel.toBytes());
        }
    }


    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_dimmer_socket_editing_title);
    }


    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_dimmer_socket_editing_message);
    }


    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_dimmer_socket_editing_success);
    }


    protected final void updateNameSummary() {
        // An empty name leaves the previous summary and text in place, but the options menu is
        // still refreshed.
        if (dimmerSocket.getName() != null && dimmerSocket.getName().length() > 0) {
            nameEditPreference.setSummary(dimmerSocket.getName());
            nameEditPreference.setText(dimmerSocket.getName());
        }
        refreshOptionsMenu();
    }


    @Override
    public final void onDeviceActionCompleted(DeviceActionRequest request, TaskResult result) {
        // Responses for a hidden fragment are logged and dropped.
        if (!isVisible()) {
            Log.d(logTag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d(logTag, "Request: " + request);
        Log.d(logTag, "Status: " + result);

        // Other request types are logged but not handed to the parent.
        if (request instanceof SwitchEditRequest) {
            super.onDeviceActionCompleted(request, result);
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener keeps a running task from calling back into a fragment that is no
        // longer attached.
        if (editRequestHolder != null && editRequestHolder instanceof DeviceActionTask) {
            editRequestHolder.setListener(null);
        }
    }
}
