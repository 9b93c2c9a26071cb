/*
 * Edits an existing thermometer. The device is copied into a DeviceParcel (name, channel, model,
 * and code as the address), and the form shows it with a channel list preference. On save, the
 * parcel's values are written back onto the same Thermometer, which is sent in a
 * ThermometerEditRequest. populateViews wires the preferences found under keys "name" and "list"
 * and creates the parcel only when missing. canSave requires a channel or an address, as the add
 * screen does.
 */
package nl.daldevio.android.device.thermometer;

import android.os.Bundle;
import androidx.preference.ListPreference;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.dashboard.AbstractMeterEditFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.io.request.device.temp.ThermometerEditRequest;

public final class ThermometerEditFragment extends AbstractMeterEditFragment {

	private ListPreference  channelPreference;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * Set in onActivityCreated and in createParcel. createEditTask changes this object in place.
	 */
	private Thermometer thermometer = null;
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		thermometer = (Thermometer) getDevice();
	}
	
	@Override
	protected final DeviceParcel createParcel() {
		thermometer = (Thermometer) getDevice();
		DeviceParcel parcel = new DeviceParcel();
		parcel.setName(thermometer.getName());
		parcel.setChannel(thermometer.getChannel());
		parcel.setMeterType(thermometer.getModel());
		parcel.setAddress(thermometer.getCode());
		return parcel;
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

	}

	@Override
	protected final void populateViews() {
		// Calls initPreferences(true) directly rather than super.populateViews, unlike the rain
		// edit screen.
		super.initPreferences(true);
		final HWEditTextPreference namePreference = (HWEditTextPreference) findPreference("name");
		namePreference.setTitle(R.string.pref_thermo_name);
		namePreference.setDialogTitle(R.string.pref_thermo_name);
		namePreference.setDialogMessage(R.string.pref_thermo_name_title);
		
		// This must be assigned before updateScreen runs, because updateScreen uses it without a
		// null check.
		channelPreference = (ListPreference) findPreference("list");
		channelPreference.setTitle(R.string.pref_thermo_channel);
		channelPreference.setSummary(R.string.pref_thermo_channel_summary);
		channelPreference.setDialogTitle(R.string.pref_thermo_channel);
		
		// A parcel that already exists is kept. Only a newly built parcel is pushed to the views.
		if(getParcel() == null) {
			setParcel(createParcel());
			updateScreen();
		}
	}
	
	@Override
	protected final boolean canSave() {
		if(getParcel() == null) {
			return false;
		}
		// Channel 0 with no address leaves the device without any identifier, so saving is refused
		// before the base checks run.
		if(getParcel().getChannel() == 0 && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}

		return super.canSave();
	}
	
	@Override
	protected final void updateScreen() {
		super.updateScreen();
		// For a positive channel, both the summary and the list selection are set. The list value
		// is a string, so channel 4 is selected as "4". Channel 0 shows the default hint and
		// leaves the selection unchanged.
		if(getParcel().getChannel() > 0) {
			channelPreference.setSummary(getString(R.string.pref_thermo_channel_format, getParcel().getChannel()));
			channelPreference.setValue(Integer.toString(getParcel().getChannel())); 
		} else {
			channelPreference.setSummary(R.string.pref_thermo_channel_summary);
		}
	}
	
	@Override
	protected final DeviceEditTask createEditTask() {
		// meter refers to the same object as thermometer, not a copy, so the held device is
		// changed in place.
		Thermometer meter = thermometer;
		meter.setName(getParcel().getName());
		meter.setChannel(getParcel().getChannel());
		meter.setCode(getParcel().getAddress());
		meter.setModel(getParcel().getMeterType());
		return new DeviceEditTask(this, new ThermometerEditRequest(application.getConnectionInfo(), meter));
	}
	
	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_thermo_updating_title);
	}
	
	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_thermo_updating_message);
	}
	
	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_thermo_updating_success);
	}

	@Override
	protected final DeviceType getDeviceType() {
		return DeviceType.Thermometer;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.dev_thermometer;
	}

	@Override
	protected final boolean supportsList() {
		return true;
	}
}
