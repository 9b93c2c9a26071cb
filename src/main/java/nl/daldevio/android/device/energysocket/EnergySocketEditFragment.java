/*
 * Edits the name of an existing energy socket through a single preference. The socket is read from
 * getDevice in onActivityCreated before the superclass runs, then populateViews builds the screen.
 * Name changes pass through EditNameChangeListener into socket and populateName, which also
 * refreshes the options menu so canSave is checked again. Saving sends a SwitchEditRequest
 * carrying the edited socket. Only responses to that request type reach the superclass handler,
 * and only while the fragment is visible.
 */
package nl.daldevio.android.device.energysocket;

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
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;

public class EnergySocketEditFragment extends AbstractDeviceEditFragment {
    protected final int mode = 1;

    protected DeviceParcel parcel = null;
    protected DaldeVioApplication app = DaldeVioApplication.getInstance();
    /**
     * When set, its listener is cleared in onDetach.
     */
    protected DeviceActionTask actionTask = null;

    protected HWEditTextPreference nameField;
    protected EnergySocket socket;

    private String tag = "EnergyScktEditFragment";

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Unused.
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setHasOptionsMenu(true);
        // socket must be set before populateViews, since populateName and canSave read it; the
        // cast assumes the device is an EnergySocket.
        socket = (EnergySocket) getDevice();
        Log.d(EnergySocketEditFragment.class.getSimpleName(), socket + "");
        super.onActivityCreated(savedInstanceState);
        populateViews();
    }

    @Override
    protected void populateViews() {
        // Creating a new screen first means calling populateViews again replaces the preferences
        // instead of adding a second copy.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        addPreferencesFromResource(R.xml.energy_socket_edit_prefs);

        nameField = (HWEditTextPreference) findPreference("name");
        nameField.setTitle(R.string.pref_energy_socket_name);
        nameField.setDialogTitle(R.string.pref_energy_socket_name);
        nameField.setDialogMessage(R.string.prefs_smart_remote_name_edit_msg);
        nameField.setOnPreferenceChangeListener(new EditNameChangeListener(this));
        populateName();
    }

    protected void populateName() {
        // A null or empty name leaves the field as it was, but the options menu is still
        // refreshed.
        if (socket.getName() != null && socket.getName().length() > 0) {
            nameField.setSummary(socket.getName());
            nameField.setText(socket.getName());
        }
        refreshOptionsMenu();
    }

    @Override
    protected boolean canSave() {
        // Example: an empty name gives false, so saving stays disabled.
        return socket.getName() != null && socket.getName().length() > 0;
    }

    @Override
    protected DeviceEditTask createEditTask() {
        DeviceReference socketRef = new DeviceReference(socket);
        DeviceReferenceHelper.getDeviceForReference(socketRef);

        // The request carries the socket object itself, holding whatever name
        // EditNameChangeListener last set.
        return new DeviceEditTask(this, new SwitchEditRequest(app.getConnectionInfo(), socket));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parcel != null) {
            // The parcel is written to the saved state only when it is non-null.
            outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_energy_socket_editing_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_energy_socket_editing_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_energy_socket_editing_success);
    }

    @Override
    public void onDeviceActionCompleted(DeviceActionRequest request, TaskResult result) {
        // Responses are ignored while hidden. Only a SwitchEditRequest response goes on to the
        // superclass, and other request types are only logged.
        if (!isVisible()) {
            Log.d(tag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d(tag, "Request: " + request);
        Log.d(tag, "Status: " + result);

        if (request instanceof SwitchEditRequest) {
            super.onDeviceActionCompleted(request, result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops a task that finishes after detach from calling back into
        // this fragment.
        if (actionTask != null && actionTask instanceof DeviceActionTask) {
            actionTask.setListener(null);
        }
    }
}
