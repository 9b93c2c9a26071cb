/*
 * Supplies the UV-meter specifics for the shared meter edit form. The device being edited is
 * copied into a parcel (name, model as meter type, code as address), and the base form edits that
 * parcel. On save the parcel's values are written back onto the same device object, which is then
 * sent in an edit request. populateViews builds a parcel only when none exists, so an existing
 * parcel is kept rather than replaced.
 */
package nl.daldevio.android.device.uvmeter;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.dashboard.AbstractMeterEditFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.uv.UvMeterEditRequest;

public final class UvMeterEditFragment extends AbstractMeterEditFragment {

	/**
	 * Device being edited. It is set in onActivityCreated and again in createParcel, and
	 * createEditTask mutates it in place.
	 */
	private UvMeter uvMeter = null;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uvMeter = (UvMeter) getDevice();
	}

	@Override
	protected DeviceParcel createParcel() {
		DeviceParcel parcel;
		// Refreshed from the base fragment each time a parcel is built. A null device would make
		// getName below throw NullPointerException.
		uvMeter = (UvMeter) getDevice();

		parcel = new DeviceParcel();
		parcel.setName(uvMeter.getName());

		// Model becomes the parcel's meter type and code becomes the address. These are the same
		// fields createEditTask copies back.
		parcel.setMeterType(uvMeter.getModel());

		parcel.setAddress(uvMeter.getCode());


		return parcel;
	}
	
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
	}
	
	@Override
	protected void populateViews() {
		// Runs first so the name preference can be found and relabelled below.
		super.populateViews();
		
		// Name
		final HWEditTextPreference uvPref = (HWEditTextPreference) findPreference("name");
		uvPref.setTitle(R.string.pref_uv_name);
		uvPref.setDialogTitle(R.string.pref_uv_name);
		uvPref.setDialogMessage(R.string.pref_uv_name_title);
		
		// A parcel is built from the device only when none exists, so values already in a parcel
		// are kept. updateScreen then shows the new parcel.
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
	protected DeviceEditTask createEditTask() {
		// Edited values are copied onto the cached device object before the request is built. The
		// local device therefore holds the new values whether or not the request succeeds.
		uvMeter.setName(getParcel().getName());
		uvMeter.setCode(getParcel().getAddress());
		uvMeter.setModel(getParcel().getMeterType());
		
		UvMeterEditRequest uvMeterEditRequest = new UvMeterEditRequest(application.getConnectionInfo(), uvMeter);
		return new DeviceEditTask(this, uvMeterEditRequest);
	}
	
	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_uv_updating_title);
	}
	
	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_uv_updating_message);
	}
	
	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_uv_updating_success);
	}

	@Override
	protected DeviceType getDeviceType() {
		return DeviceType.UvMeter;
	}

	@Override
	protected int getTitleResId() {
		return R.string.dev_uv_meter;
	}
	
	@Override
	protected boolean supportsList() {
		return false;
	}
}
