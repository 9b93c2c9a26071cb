/*
 * Shows the edit screen for an existing smart LED light, which has a single name preference. On
 * activity creation the base class's device is cast to a two channel light. The name listener
 * writes changes straight into that light, and refreshSummary updates the summary and options
 * menu. Saving needs a non empty name and sends an edit request carrying the whole light.
 * Responses are handled only while the fragment is visible and only for edit requests.
 */
package nl.daldevio.android.device.smartled.base.colorpicker;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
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
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;

/**
 * Preference screen for editing a smart led light.
 */
public class SmartLedEditFragment extends AbstractDeviceEditFragment {
	protected HWEditTextPreference namePreference;
	/**
	 * Set in onActivityCreated before populateViews runs; refreshSummary and canSave rely on that
	 * order.
	 */
	protected Smart2ChLedLight light;
	protected final int channelCount = 1;
	/**
	 * Written to saved state only when it has been set.
	 */
	protected DeviceParcel parcel = null;
	protected DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * Its listener is cleared on detach.
	 */
	protected DeviceActionTask actionTask = null;
	private String logTag = "SmartLEDEditFragment";

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		Log.d(logTag, "activity created. Arguments: " + getArguments());
		Log.d(logTag, "activity created. Arguments: " + getArguments().get("nl.daldevio.device"));

		final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

		actionBar.setDisplayUseLogoEnabled(false);
		actionBar.setDisplayShowHomeEnabled(true);
		getActivity().setTitle(getDevice().getName());

		setHasOptionsMenu(true);

		// The cast needs the base device to be a two channel light or a subclass of it.
		light = (Smart2ChLedLight) getDevice();

		Log.d(SmartLedEditFragment.class.getSimpleName(), "" + light);

		super.onActivityCreated(savedInstanceState);

		// Views are built only after the superclass call, once the light is set.
		populateViews();
	}

	/**
	 * Left empty because the screen is built in populateViews instead.
	 */
	@Override
	public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

	}

	@Override
	protected final void populateViews() {
		// addPreferencesFromResource adds into the current screen, so a fresh empty screen is
		// installed first; calling this again replaces the earlier preferences.
		setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
		addPreferencesFromResource(R.xml.smart_led_edit_prefs);

		namePreference = (HWEditTextPreference) findPreference("name");
		namePreference.setTitle(R.string.prefs_smart_led_light_name);
		namePreference.setDialogTitle(R.string.prefs_smart_led_light_name);
		namePreference.setDialogMessage(R.string.prefs_smart_led_light_title);
		namePreference.setOnPreferenceChangeListener(new EditNameChangeListener(this));

		// Fills the summary from the light's current name straight away.
		refreshSummary();
	}

	@Override
	protected final boolean canSave() {
		// Only the name is checked: a null or empty name keeps saving off.
		return light.getName() != null
				&& light.getName().length() > 0;
	}

	@Override
	protected final DeviceEditTask createEditTask() {
		DeviceReferenceHelper.getDeviceForReference(new DeviceReference(light));

		// The request is built from the light object itself, so name changes already written to it
		// are included.
		DeviceEditTask deviceEditTask = new DeviceEditTask(this,
				new SwitchEditRequest(application.getConnectionInfo(), light));

		return deviceEditTask;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (parcel != null) {
			outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
		}
	}

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_smart_led_adding_title);
	}

	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_smart_led_adding_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_smart_led_adding_success);
	}

	protected final void refreshSummary() {
		// A null or empty name leaves the previous summary in place.
		if (light.getName() != null && light.getName().length() > 0) {
			namePreference.setSummary(light.getName());
		}

		// Refreshes the menu so the save item follows canSave.
		refreshOptionsMenu();
	}

	@Override
	public final void onDeviceActionCompleted(final DeviceActionRequest deviceActionRequest,
			final TaskResult taskResult) {
		// Responses that arrive while the fragment is hidden are logged and dropped.
		if (!isVisible()) {
			Log.d(logTag, "Ignoring " + deviceActionRequest.getClass().getSimpleName() + " response as we're not visible.");
			return;
		}

		Log.d(logTag, "Request: " + deviceActionRequest);
		Log.d(logTag, "Status: " + taskResult);

		// Only edit request results reach the base handler; other action requests are logged and
		// ignored.
		if (deviceActionRequest instanceof SwitchEditRequest) {
			super.onDeviceActionCompleted(deviceActionRequest, taskResult);
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Clearing the listener keeps a running task from calling back into the detached fragment.
		if (actionTask != null && actionTask instanceof DeviceActionTask) {
			actionTask.setListener(null);
		}
	}
}
