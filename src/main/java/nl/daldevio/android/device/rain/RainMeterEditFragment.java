/*
 * Edits an existing rain meter. The device is copied into a DeviceParcel that backs the form, with
 * its code shown as the address. On save, the parcel's values are written back onto the same
 * RainMeter object, which is then sent in a RainMeterEditRequest. populateViews builds the parcel
 * only when none exists, and canSave applies the same SMARTWARES address rule as the add screen.
 */
package nl.daldevio.android.device.rain;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.dashboard.AbstractMeterEditFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.rain.RainMeterEditRequest;

public final class RainMeterEditFragment extends AbstractMeterEditFragment {

	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * Set from getDevice in onActivityCreated and again in createParcel. createEditTask changes
	 * this object in place, so it must be set before a save starts.
	 */
	private RainMeter meter = null;
	
	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		meter = (RainMeter) getDevice();
	}
	
	@Override
	protected final DeviceParcel createParcel() {
		// Fetched again here so the parcel is built from the current device, and later edits go to
		// that same object.
		meter = (RainMeter) getDevice();
		DeviceParcel parcel = new DeviceParcel();
		parcel.setName(meter.getName());
		parcel.setMeterType(meter.getModel());
		// The device's code becomes the form's address, and createEditTask writes it back with
		// setCode.
		parcel.setAddress(meter.getCode());
		return parcel;
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {

	}

	@Override
	protected final void populateViews() {
		super.populateViews();
		final HWEditTextPreference namePreference = (HWEditTextPreference) findPreference("name");
		namePreference.setTitle(R.string.pref_rain_name);
		namePreference.setDialogTitle(R.string.pref_rain_name);
		namePreference.setDialogMessage(R.string.pref_rain_name_title);
		
		// A parcel that already exists is kept, so its values are not overwritten from the device.
		// Only a newly built parcel is pushed to the preferences through updateScreen.
		if(getParcel() == null) {
			setParcel(createParcel());
			updateScreen();
		}
	}
	
	@Override
	protected final DeviceEditTask createEditTask() {
		// These setters change the held meter itself rather than a copy, so the device object
		// carries the edited values even before the request completes.
		meter.setName(getParcel().getName());
		meter.setCode(getParcel().getAddress());
		meter.setModel(getParcel().getMeterType());
		
		return new DeviceEditTask(this, new RainMeterEditRequest(application.getConnectionInfo(), meter));
	}
	
	@Override
	protected final boolean canSave() {
		// Without a parcel the form has no values yet, so saving stays off.
		if(getParcel() == null) {
			return false;
		}
		if(getParcel().getMeterType() == MeterType.SMARTWARES && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}

		return super.canSave();
	}

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_rain_updating_title);
	}
	
	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_rain_updating_message);
	}
	
	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_rain_updating_success);
	}

	@Override
	protected final DeviceType getDeviceType() {
		return DeviceType.RainMeter;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.dev_rain_meter;
	}

	@Override
	protected final boolean supportsList() {
		return false;
	}
}
