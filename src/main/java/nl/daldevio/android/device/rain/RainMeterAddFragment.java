/*
 * Supplies the rain-meter details to the shared meter-add screen. It relabels the name field,
 * blocks saving a SMARTWARES meter that has no address, and builds the add request from the form's
 * parcel, which holds the entered name, meter type and address. Saving goes through a
 * DeviceAddTask wrapping a RainMeterAddRequest, and the string getters supply the progress,
 * success and title texts.
 */
package nl.daldevio.android.device.rain;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.dashboard.AbstractMeterAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.rain.RainMeterAddRequest;

public final class RainMeterAddFragment extends AbstractMeterAddFragment {
	
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	@Override
	protected final void initViews() {
		super.initViews();
		final HWEditTextPreference namePreference = getNamePreference();
		namePreference.setTitle(R.string.pref_rain_name);
		namePreference.setDialogTitle(R.string.pref_rain_name);
		namePreference.setDialogMessage(R.string.pref_rain_name_title);
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
		
	}

	@Override
	protected final boolean isSaveEnabled() {
		// A SMARTWARES meter cannot be saved without an address, so null or empty returns false
		// before the base checks run. Other meter types go straight to the base rule.
		if(getParcel().getMeterType() == MeterType.SMARTWARES && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}
		return super.isSaveEnabled();
	}
	
	@Override
	protected final DeviceAddTask createSaveTask() {
		// An empty string counts as no address. For example, address "" takes the name-only
		// constructor below, while "A1" takes the constructor that includes the address.
		if(getParcel().getAddress() != null && !"".equals(getParcel().getAddress())) {
			//with address
			return new DeviceAddTask(this, new RainMeterAddRequest(application.getConnectionInfo(), getParcel().getName(), getParcel().getAddress()));
		}
		//without address
		return new DeviceAddTask(this, new RainMeterAddRequest(application.getConnectionInfo(), getParcel().getName()));
	}
	
	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_rain_adding_title);
	}
	
	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_rain_adding_message);
	}
	
	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_rain_adding_success);
	}

	@Override
	protected final DeviceType getDeviceType() {
		return DeviceType.RainMeter;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.pref_add_rain;
	}

	@Override
	protected final int getTitleResId2() {
		return R.string.dev_rain_meter;
	}

	/**
	 * Returns false, whereas the thermometer add screen returns true and uses getListPreference as
	 * its channel picker.
	 */
	@Override
	protected final boolean supportsList() {
		return false;
	}
}
