/*
 * Supplies the wind-meter specifics for the shared meter edit form and adds a wind-speed unit
 * choice. The device is copied into a parcel whose deviceId field carries the unit's integer
 * value. WindUnitEditListener writes the chosen value there, updateScreen uses it to pick the
 * label, and createEditTask copies it back into the device with the name, code and model before
 * sending an edit request. The unit list is attached only while a meter type is set.
 */
package nl.daldevio.android.device.wind;

import android.os.Bundle;
import androidx.preference.ListPreference;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.dashboard.AbstractMeterEditFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.wind.WindMeterEditRequest;

public final class WindMeterEditFragment extends AbstractMeterEditFragment {

	private ListPreference unitPreference;
	/**
	 * Device being edited. It is refreshed by createParcel and mutated in place by createEditTask.
	 */
	private WindMeter windMeter = null;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		windMeter = (WindMeter) getDevice();
	}

	@Override
	protected DeviceParcel createParcel() {
		DeviceParcel parcel;
		windMeter = (WindMeter) getDevice();

		parcel = new DeviceParcel();
		parcel.setName(windMeter.getName());
		// The unit's integer value is stored in deviceId, which this form uses as its unit slot. A
		// null unit would throw NullPointerException here.
		parcel.setDeviceId(windMeter.getWindSpeedUnit().getIntValue());

		parcel.setMeterType(windMeter.getModel());

		parcel.setAddress(windMeter.getCode());

		return parcel;
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}

	@Override
	protected void populateViews() {
		// Sets up the base preferences through initPreferences(false) rather than
		// super.populateViews, then relabels the name field and builds the unit list.
		super.initPreferences(false);
		
		// Rename fields
		HWEditTextPreference namePref = (HWEditTextPreference) findPreference("name");
		namePref.setTitle(R.string.pref_wind_name);
		namePref.setDialogTitle(R.string.pref_wind_name);
		namePref.setDialogMessage(R.string.pref_wind_name_title);
		
		// Unit
		unitPreference = new ListPreference(getActivity());
		unitPreference.setKey("unit");
		unitPreference.setIcon(R.drawable.ic_action_event_value);
		unitPreference.setTitle(R.string.pref_wind_unit);
		unitPreference.setSummary(R.string.pref_wind_unit_summary);
		unitPreference.setDialogTitle(R.string.pref_wind_unit);
		unitPreference.setEntries(R.array.wind_units);
		unitPreference.setEntryValues(R.array.wind_units_values);
		unitPreference.setOnPreferenceChangeListener(new WindUnitEditListener(this));
		
		// A parcel is built from the device only when none exists yet, so values in an existing
		// parcel survive. updateScreen then attaches the unit list and fills its summary.
		if (getParcel() == null) {
			setParcel(createParcel());
			updateScreen();
		}
	}
	
	@Override
	protected boolean canSave() {
		// Sanity
		if (getParcel() == null) {
			return false;
		}
		
		// Smartwares has address
		if ((getParcel().getMeterType() == MeterType.SMARTWARES) && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}
		
		return super.canSave();
	}
	
	@Override
	protected void updateScreen() {
		super.updateScreen();
		
		// Skipped until populateViews has created the unit preference.
		if (unitPreference != null) {
			
			// Visibility
			if ((getParcel().getMeterType() != null)) {
				getPreferenceScreen().addPreference(unitPreference);
			} else {
				getPreferenceScreen().removePreference(unitPreference);
			}
			
			// Summary
			if (getParcel().getChannel() >= 0) {
				final String[] units = getResources().getStringArray(R.array.wind_units);
				unitPreference.setSummary(units[getParcel().getDeviceId()]);
				unitPreference.setValue(Integer.toString(getParcel().getDeviceId()));
			} else {
				unitPreference.setSummary(R.string.pref_wind_unit_summary);
			}
		}
	}
	
	@Override
	protected DeviceEditTask createEditTask() {
		// Values are written onto the cached device before the request is built, so the request
		// carries the new name, unit, code and model. The unit is set from the raw deviceId
		// integer.
		windMeter.setName(getParcel().getName());
		windMeter.setWindSpeedUnit(getParcel().getDeviceId());
		windMeter.setCode(getParcel().getAddress());
		windMeter.setModel(getParcel().getMeterType());
		
		WindMeterEditRequest windMeterEditRequest = new WindMeterEditRequest(application.getConnectionInfo(), windMeter);
		return new DeviceEditTask(this, windMeterEditRequest);
	}

	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_wind_updating_title);
	}
	
	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_wind_updating_message);
	}
	
	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_wind_updating_success);
	}

	@Override
	protected DeviceType getDeviceType() {
		return DeviceType.WindMeter;
	}

	@Override
	protected int getTitleResId() {
		return R.string.dev_wind_meter;
	}
	
	@Override
	protected boolean supportsList() {
		return false;
	}
}
