/*
 * Preference screen for editing an existing energy meter. The parcel is built from the device's
 * name, code and key. Re-pairing through EnergyEditPairListener and startPairing() runs a
 * code-learn CodeTask, whose result overwrites the address and serial number and updates the pair
 * summary. Saving copies the edited name onto the meter before sending the edit request.
 */
package nl.daldevio.android.device.energy;

import android.os.Bundle;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.dashboard.AbstractMeterEditFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.energy.EnergyMeterCodeLearnRequest;
import nl.daldevio.library.io.request.device.energy.EnergyMeterEditRequest;
import nl.daldevio.library.io.response.CodeResponse;

public final class EnergyEditFragment extends AbstractMeterEditFragment implements CodeListener {
	DaldeVioApplication app4 = DaldeVioApplication.getInstance();

	private EnergyMeter meter = null;
	/**
	 * Running pairing task, if any.
	 */
	CodeTask pairTask = null;
	private Preference pairPreference3 =null;

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Cached after the base setup so that createEditTask has the meter; createParcel also
		// refreshes it.
		meter = (EnergyMeter) getDevice();
	}

	@Override
	protected DeviceParcel createParcel() {
		// Maps the device code to the parcel address and the key to the serial number, the same
		// fields the add screen fills.
		meter = (EnergyMeter) getDevice();
		DeviceParcel parcel = new DeviceParcel();
		parcel.setName(meter.getName());
		parcel.setAddress(meter.getCode());
		parcel.setSerialNumber(meter.getKey());
		return parcel;
	}

	@Override
	protected boolean supportsList() {
		return false;
	}

	@Override
	protected void populateViews() {
		addPreferencesFromResource(R.xml.energy_add_prefs);
		super.initPreferencesWithOptions(false, true);
		HWEditTextPreference namePreference = (HWEditTextPreference) findPreference("name");
		namePreference.setTitle(R.string.pref_energy_name);
		namePreference.setDialogTitle(R.string.pref_energy_name);
		namePreference.setDialogMessage(R.string.pref_energy_name_title);
		// Builds the parcel only on the first populate, so edits already held in an existing
		// parcel are not overwritten.
		if (getParcel() == null) {
			setParcel(createParcel());
			updateScreen();
		}
		pairPreference3 = (Preference) findPreference("pair");
		pairPreference3.setOnPreferenceClickListener(new EnergyEditPairListener(this));
		// Without an address, the pair summary keeps its resource default.
		if (getParcel().getAddress() != null) {
			pairPreference3.setSummary(getString(R.string.paired_with_wattcher_code, getParcel().getAddress()));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// onCodeResult clears pairTask, so only a task that has no result yet is notified here.
		if (pairTask != null) {
			pairTask.notifyListener();
		}
	}

	@Override
	public void onCodeResult(CodeRequest.RequestType requestType, TaskResult status, CodeResponse response) {
		// Cleared up front so that startPairing can begin a new task after either outcome.
		pairTask = null;
		if (status == TaskResult.Success) {
			getParcel().setAddress(response.getCode());
			getParcel().setSerialNumber(response.getKey());
			Toast.makeText(getActivity(), R.string.successfully_paired_with_wattcher_, Toast.LENGTH_SHORT).show();
			pairPreference3.setSummary(getString(R.string.paired_with_wattcher_code, getParcel().getAddress()));
		} else {
			Toast.makeText(getActivity(), getString(R.string.failed_to_pair_with_wattcher), Toast.LENGTH_SHORT).show();
		}
		// On success or failure, the options menu is refreshed and the progress dialog is closed
		// with nulls.
		refreshOptionsMenu();
		showProgress(null, null);
	}

	@Override
	protected DeviceEditTask createEditTask() {
		// Only the name is copied from the parcel onto the meter before the request is built.
		meter.setName(getParcel().getName());
		return new DeviceEditTask(this,
				new EnergyMeterEditRequest(app4.getConnectionInfo(), meter));
	}

	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_energy_updating_title);
	}

	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_energy_updating_message);
	}

	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_energy_updating_success);
	}

	@Override
	protected DeviceType getDeviceType() {
		return DeviceType.EnergyMeter;
	}

	/**
	 * Starts learning the code, unless a pairing task is already running, and
	 * shows the pairing instructions.
	 */
	void startPairing() {
		// Repeated clicks while learning reuse the running task and only show the instructions
		// again.
		if (pairTask == null) {
			pairTask = new CodeTask(this, new EnergyMeterCodeLearnRequest(app4.getConnectionInfo()));
			pairTask.execute();
		}
		showProgress(
				getActivity().getString(R.string.pairing_wattcher),
				getActivity().getString(
						R.string.please_press_and_hold_the_red_buttons_on_both_the_receiver_and_sensor_));
	}

	@Override
	protected int getTitleResId() {
		return R.string.dev_wattcher;
	}
	
	/**
	 * Empty; preferences are added in populateViews.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}
}
