/*
 * Preference screen for adding an energy meter. Pairing starts from the pair preference through
 * EnergyAddPairListener and startPairing(), which runs a code-learn CodeTask. onCodeResult stores
 * the learned code and key in the parcel as the address and serial number. Saving stays disabled
 * until an address exists, and createSaveTask then sends the name, address and serial number in an
 * add request.
 */
package nl.daldevio.android.device.energy;

import android.os.Bundle;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.dashboard.AbstractMeterAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.energy.EnergyMeterAddRequest;
import nl.daldevio.library.io.request.device.energy.EnergyMeterCodeLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

public final class EnergyAddFragment extends AbstractMeterAddFragment implements CodeListener {
	DaldeVioApplication app3 = DaldeVioApplication.getInstance();
	/**
	 * Running pairing task, if any.
	 */
	CodeTask pairTask = null;

	/**
	 * Kept so that onCodeResult can show the learned code in its summary.
	 */
	private Preference pairPreference2 = null;

	@Override
	protected DeviceAddTask createSaveTask() {
		return new DeviceAddTask(this, new EnergyMeterAddRequest(app3
				.getConnectionInfo(), getParcel().getName(), getParcel()
				.getAddress(), getParcel().getSerialNumber()));
	}

	@Override
	protected boolean supportsList() {
		return false;
	}

	@Override
	protected void initViews() {
		addPreferencesFromResource(R.xml.energy_add_prefs);
		super.buildPreferences(true);
		HWEditTextPreference namePreference = getNamePreference();
		namePreference.setTitle(R.string.pref_energy_name);
		namePreference.setDialogTitle(R.string.pref_energy_name);
		namePreference.setDialogMessage(R.string.pref_energy_name_title);
		pairPreference2 = (Preference) findPreference("pair");
		pairPreference2.setOnPreferenceClickListener(new EnergyAddPairListener(this));
	}

	@Override
	public void onStop() {
		super.onStop();
		// onCodeResult clears pairTask, so only a task that has not yet reported a result is still
		// referenced here.
		if (pairTask != null) {
			pairTask.notifyListener();
		}
	}
	
	@Override
	protected boolean isSaveEnabled() {
		// A null or empty address blocks saving, whatever the base checks say.
		if ((getParcel().getAddress() == null) || (getParcel().getAddress().length() == 0)) {
			return false;
		} else {
			return super.isSaveEnabled();
		}
	}

	@Override
	public void onCodeResult(CodeRequest.RequestType method, TaskResult status, CodeResponse response) {
		// Cleared first so a later click can start a new pairing, whether this attempt succeeded
		// or failed.
		pairTask = null;
		if (status == TaskResult.Success) {
			// The learned code becomes the parcel address and the key its serial number; both are
			// later passed to the add request.
			getParcel().setAddress(response.getCode());
			getParcel().setSerialNumber(response.getKey());
			Toast.makeText(getActivity(), R.string.successfully_paired_with_wattcher_, Toast.LENGTH_SHORT).show();
			pairPreference2.setSummary(getString(R.string.paired_with_wattcher_code, response.getCode()));
		} else {
			Toast.makeText(getActivity(), getString(R.string.failed_pair_with_wattcher), Toast.LENGTH_SHORT).show();
		}
		// Both branches reload the options and close the progress dialog by passing nulls.
		reloadOptions();
		showProgress(null, null);
	}

	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_energy_adding_title);
	}

	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_energy_adding_message);
	}

	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_energy_adding_success);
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
		// A second click while learning only shows the instructions again instead of starting
		// another task.
		if (pairTask == null) {
			pairTask = new CodeTask(this, new EnergyMeterCodeLearnRequest(app3.getConnectionInfo()));
			pairTask.execute();
		}
		showProgress(getActivity().getString(R.string.pairing_wattcher),
				getActivity().getString(R.string.please_hold_buttons_on));
	}

	@Override
	protected int getTitleResId() {
		return R.string.pref_add_energy;
	}
	
	@Override
	protected int getTitleResId2() {
		return R.string.dev_wattcher;
	}

	/**
	 * Empty; this class adds its preferences in initViews.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}
}
