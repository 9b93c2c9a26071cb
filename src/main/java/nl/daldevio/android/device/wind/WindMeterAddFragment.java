/*
 * Supplies the wind-meter specifics for the shared meter add form and adds a wind-speed unit
 * choice. The unit is kept as an index in the parcel's channel field. initViews defaults it to 0,
 * WindUnitChangeListener writes the chosen value, updateScreen shows the matching label, and
 * createSaveTask uses it to pick the WindSpeedUnit constant. The unit list is attached only when a
 * meter type is chosen and the base form's maxReached flag is clear.
 */
package nl.daldevio.android.device.wind;

import android.os.Bundle;
import androidx.preference.ListPreference;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.dashboard.AbstractMeterAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.WindSpeedUnit;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.wind.WindMeterAddRequest;

public final class WindMeterAddFragment extends AbstractMeterAddFragment {

	/**
	 * Built in initViews. updateScreen skips all unit handling while this is still null, which
	 * covers any call made before initViews has run.
	 */
	private ListPreference unitPreference = null;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		// Rename fields
		HWEditTextPreference namePref = getNamePreference();
		namePref.setTitle(R.string.pref_wind_name);
		namePref.setDialogTitle(R.string.pref_wind_name);
		namePref.setDialogMessage(R.string.pref_wind_name_title);
		
		// Unit
		unitPreference = new ListPreference(getActivity());
		unitPreference.setIcon(R.drawable.ic_action_event_value);
		unitPreference.setKey("unit");
		unitPreference.setTitle(R.string.pref_wind_unit);
		unitPreference.setSummary(R.string.pref_wind_unit_summary);
		unitPreference.setDialogTitle(R.string.pref_wind_unit);
		unitPreference.setEntries(R.array.wind_units);
		unitPreference.setEntryValues(R.array.wind_units_values);
		unitPreference.setOnPreferenceChangeListener(new WindUnitChangeListener(this));
		// Defaults the unit index to 0, the first entry of the unit arrays, so a save without
		// touching the list still has a valid unit.
		getParcel().setChannel(0);
		
		// Refreshes visibility and summary now that the preference exists and the parcel has a
		// default unit.
		updateScreen();
	}
	
	@Override
	protected void updateScreen() {
		super.updateScreen();
		
		if (unitPreference != null) {
			
			// Visibility
			if ((getParcel().getMeterType() == null) || maxReached) {
				getPreferenceScreen().removePreference(unitPreference);
			} else {
				getPreferenceScreen().addPreference(unitPreference);
			}
			
			// Summary
			if (getParcel().getChannel() >= 0) {
				final String[] units = getResources().getStringArray(R.array.wind_units);
				unitPreference.setSummary(units[getParcel().getChannel()]);
				unitPreference.setValue(Integer.toString(getParcel().getChannel()));
			} else {
				unitPreference.setSummary(R.string.pref_wind_unit_summary);
			}
		}
	}

	@Override
	protected boolean isSaveEnabled() {
		// Smartwares requires an address
		if ((getParcel().getMeterType() == MeterType.SMARTWARES) && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}

		return super.isSaveEnabled();
	}

	@Override
	protected DeviceAddTask createSaveTask() {
		if (getParcel().getAddress() != null && !"".equals(getParcel().getAddress())) {	
			// WindSpeedUnit.values() is indexed by the same channel, so the chosen label matches
			// the enum constant only if the arrays list units in the enum's declaration order. The
			// address is added only when non-empty.
			final WindMeterAddRequest request = new WindMeterAddRequest(application.getConnectionInfo(), getParcel().getName(), WindSpeedUnit.values()[getParcel().getChannel()], getParcel().getAddress());
			return new DeviceAddTask(this, request);
		} else {
			final WindMeterAddRequest request = new WindMeterAddRequest(application.getConnectionInfo(), getParcel().getName(), WindSpeedUnit.values()[getParcel().getChannel()]);
			return new DeviceAddTask(this, request);
		}

	}	
	
	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_wind_adding_title);
	}
	
	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_wind_adding_message);
	}
	
	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_wind_adding_success);
	}

	@Override
	protected DeviceType getDeviceType() {
		return DeviceType.WindMeter;
	}

	@Override
	protected int getTitleResId() {
		return R.string.pref_add_wind;
	}
	
	@Override
	protected boolean supportsList() {
		return false;
	}
	
	@Override
	protected int getTitleResId2() {
		return R.string.dev_wind_meter;
	}
}
