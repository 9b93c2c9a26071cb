/*
 * Supplies the UV-meter specifics for the shared meter add form. It relabels the name field,
 * blocks saving when a required address is missing, and builds the add request from the parcel
 * that the base form fills in. The base class drives the flow, and this subclass only answers its
 * hooks with UV strings, the device type and the request to send.
 */
package nl.daldevio.android.device.uvmeter;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.dashboard.AbstractMeterAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.uv.UvMeterAddRequest;

public final class UvMeterAddFragment extends AbstractMeterAddFragment {

	/**
	 * Application singleton, read once when the fragment is constructed. It is used only for the
	 * connection info passed to the add request.
	 */
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
		
	/**
	 * Does nothing. The only field changes this fragment makes happen in initViews.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
		
	}
	
	@Override
	protected void initViews() {
		// Runs first so the name preference can be fetched and relabelled below.
		super.initViews();
		
		// Rename fields
		HWEditTextPreference namePref = getNamePreference();
		namePref.setTitle(R.string.pref_uv_name);
		namePref.setDialogTitle(R.string.pref_uv_name);
		namePref.setDialogMessage(R.string.pref_uv_name_title);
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
		// The address is sent only when non-empty. Otherwise the shorter constructor is used, so
		// no blank address reaches the request.
		if (getParcel().getAddress() != null && !"".equals(getParcel().getAddress())) {	
			final UvMeterAddRequest request = new UvMeterAddRequest(application.getConnectionInfo(), getParcel().getName(), getParcel().getAddress());
			return new DeviceAddTask(this, request);
		} else {
			final UvMeterAddRequest request = new UvMeterAddRequest(application.getConnectionInfo(), getParcel().getName());
			return new DeviceAddTask(this, request);
		}

	}
	
	@Override
	protected String getProgressTitle() {
		return getString(R.string.pref_uv_adding_title);
	}
	
	@Override
	protected String getProgressMessage() {
		return getString(R.string.pref_uv_adding_message);
	}
	
	@Override
	protected String getSuccessMessage() {
		return getString(R.string.pref_uv_adding_success);
	}

	@Override
	protected DeviceType getDeviceType() {
		return DeviceType.UvMeter;
	}

	@Override
	protected int getTitleResId() {
		return R.string.pref_add_uv;
	}
	
	@Override
	protected boolean supportsList() {
		return false;
	}
	
	/**
	 * Device-type label used as a second title, next to the add title from getTitleResId.
	 */
	@Override
	protected int getTitleResId2() {
		return R.string.dev_uv_meter;
	}

}
