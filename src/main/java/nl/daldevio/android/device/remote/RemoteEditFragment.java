/*
 * Edits the name of an existing remote. onActivityCreated takes the device from getDevice as a
 * Remote, then builds a name preference whose listener writes straight into that object and
 * refreshes the summary and options menu. Saving needs a non-empty name, and createEditTask sends
 * the Remote inside a SensorEditRequest. Completed device-action responses reach the superclass
 * only while the fragment is visible and only for SwitchEditRequest.
 */
package nl.daldevio.android.device.remote;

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
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.sensor.SensorEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;

public class RemoteEditFragment extends AbstractDeviceEditFragment {

    //region Fields

    /**
     * The name of the device.
     */
    protected HWEditTextPreference nameField;

    /**
     * The request type used.
     */
    protected final int requestType = 1;

	/**
	 * The device to edit in the fragment.
	 */
	protected Remote remote;

	/**
	 * The parcel created based on the device selected.
	 */
	protected DeviceParcel parcel = null;

	/**
	 * The application.
	 */
	protected DaldeVioApplication application = DaldeVioApplication.getInstance();

	/**
	 * The current running task.
	 */
	protected DeviceActionTask task = null;

    /**
     * The activity logging tag.
     */
    private String logTag = "SmartLEDEditFragment";

    //endregion


    //region AbstractDeviceEditFragment

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

        Log.d(logTag, "activity created. Arguments: " + getArguments());
        // This throws if the fragment was created without arguments.
        Log.d(logTag, "activity created. Arguments: " + getArguments().get("nl.daldevio.device"));

        AppCompatActivity activity = (AppCompatActivity)getActivity();
        // This needs the host to be an AppCompatActivity with a support action bar, or it throws.
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setHasOptionsMenu(true);

		/// setup the device.
		remote = (Remote) getDevice();
        Log.d(RemoteEditFragment.class.getSimpleName(), "" + remote);

		// remote is set above before this call, and populateViews below runs after it, because
		// refreshSummary reads remote's name.
		super.onActivityCreated(savedInstanceState);

		populateViews();
	}
	//endregion

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    //region Overrides

	@Override
	protected final void populateViews() {
        // prepare preference screen.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));

        // load resources.
        addPreferencesFromResource(R.xml.remote_edit_prefs);

        // cache the preferences.
        String nameFieldKey = "name";
        // The "name" key in remote_edit_prefs must be an HWEditTextPreference for this cast to
        // work.
        nameField = (HWEditTextPreference) findPreference(nameFieldKey);
        nameField.setTitle(R.string.prefs_smart_remote_name);
        nameField.setDialogTitle(R.string.prefs_smart_remote_name);
        nameField.setDialogMessage(R.string.prefs_smart_remote_name_edit_msg);
        // The listener sets remote's name directly and calls refreshSummary, so the edit goes to
        // the device object with no copy.
        RemoteEditPreferenceChangeListener preferenceChangeListener = new RemoteEditPreferenceChangeListener(this);
        nameField.setOnPreferenceChangeListener(preferenceChangeListener);

		// fill views with parcel info.
		refreshSummary();
	}

	@Override
	protected final boolean canSave() {
		// An empty name such as "" gives false, so only a non-empty name can be saved.
		return remote.getName() != null &&
			   remote.getName().length() > 0;
	}

    @Override
    protected final DeviceEditTask createEditTask() {
        DeviceReferenceHelper.getDeviceForReference(new DeviceReference(remote));

        // The request holds the Remote object itself, which already carries any name set through
        // the listener.
        return new DeviceEditTask(
                this,
                new SensorEditRequest(
                        application.getConnectionInfo(),
                        remote
                )
        );
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // parcel starts as null, so bytes are written only after something has set it.
        if (parcel != null) {
            outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
    }

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_smart_remote_editing_title);
	}

	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_smart_remote_editing_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_smart_remote_editing_success);
	}

	//endregion

    //region Methods

    protected final void refreshSummary() {
        // An empty or null name leaves the previous summary shown.
        if (remote.getName() != null && remote.getName().length() > 0) {
            nameField.setSummary(remote.getName());
        }
        // The options menu is refreshed after each name change, so the save action can follow
        // canSave.
        refreshOptionsMenu();
    }

    /**
     * Method called when a device action request is completed.
     *
     * @param request The request result.
     * @param result  The task result.
     */
    @Override
    public final void onDeviceActionCompleted(DeviceActionRequest request, TaskResult result) {

        // Responses that arrive while the fragment is hidden are logged and dropped, so the
        // superclass does not handle them.
        if (!isVisible()) {
            Log.d(logTag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d(logTag, "Request: " + request);
        Log.d(logTag, "Status: " + result);

        // Only allow switch requests to succeed.
        if (request instanceof SwitchEditRequest) {
            // Any other request type is logged and then dropped without reaching the superclass.
            super.onDeviceActionCompleted(request, result);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // remove the listener for the tasks
        if (task != null && task instanceof DeviceActionTask) {
            // Clearing the listener means a task that finishes later does not call back into the
            // detached fragment.
            task.setListener(null);
        }
    }

    //endregion

}
