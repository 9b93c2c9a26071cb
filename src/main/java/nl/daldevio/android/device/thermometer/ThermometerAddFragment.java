/*
 * Supplies the thermometer details to the shared meter-add screen. It relabels the name field and
 * turns the base list preference into a channel picker. Saving is allowed once a channel or an
 * address is set. The add request is built from the address when one is present, otherwise from
 * the channel. updateScreen keeps the channel summary in step with the parcel.
 */
package nl.daldevio.android.device.thermometer;

import android.os.Bundle;
import androidx.preference.ListPreference;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.dashboard.AbstractMeterAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.temp.ThermometerAddRequest;

public final class ThermometerAddFragment extends AbstractMeterAddFragment {
	
	/**
	 * Set in initViews, and updateScreen skips the summary while it is still null.
	 */
	private ListPreference channelPreference;
	
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	
	@Override
	protected final void initViews() {
		super.initViews();
		final HWEditTextPreference namePreference = getNamePreference();
		namePreference.setTitle(R.string.pref_thermo_name);
		namePreference.setDialogTitle(R.string.pref_thermo_name);
		namePreference.setDialogMessage(R.string.pref_thermo_name_title);
		
		this.channelPreference = getListPreference();
		channelPreference.setTitle(R.string.pref_thermo_channel);
		channelPreference.setSummary(R.string.pref_thermo_channel_summary);
		channelPreference.setDialogTitle(R.string.pref_thermo_channel);
	}
	
	@Override
	protected final boolean isSaveEnabled() {
		// Channel 0 means no channel was chosen. If there is also no address, the device has
		// nothing to be identified by, so saving stays off.
		if(getParcel().getChannel() == 0 && (getParcel().getAddress() == null || "".equals(getParcel().getAddress()))) {
			return false;
		}
		return super.isSaveEnabled();
	}
	
	@Override
	protected final void updateScreen() {
		super.updateScreen();
		if(channelPreference != null) {
			// For example, channel 3 gives a summary formatted from pref_thermo_channel_format
			// with 3. Channel 0 restores the default hint.
			if(getParcel().getChannel() > 0) {
				channelPreference.setSummary(getString(R.string.pref_thermo_channel_format, getParcel().getChannel()));
			} else {
				channelPreference.setSummary(R.string.pref_thermo_channel_summary);
			}
		}
	}

	@Override
	public final void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
		
	}

	@Override
	protected final int getMaxDevices() {
		return 10;
	}
	
	@Override
	protected final DeviceAddTask createSaveTask() {
		// The address takes priority: when both an address and a channel are set, the request
		// carries only the address.
		if(getParcel().getAddress() != null && !"".equals(getParcel().getAddress())) {
			return new DeviceAddTask(this, new ThermometerAddRequest(application.getConnectionInfo(), getParcel().getName(), getParcel().getAddress()));
		}
		return new DeviceAddTask(this, new ThermometerAddRequest(application.getConnectionInfo(), getParcel().getName(), getParcel().getChannel()));
	}
	
	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_thermo_adding_title);
	}
	
	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_thermo_adding_message);
	}
	
	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_thermo_adding_success);
	}

	@Override
	protected final DeviceType getDeviceType() {
		return DeviceType.Thermometer;
	}

	@Override
	protected final int getTitleResId() {
		return R.string.pref_add_thermo;
	}

	@Override
	protected final int getTitleResId2() {
		return R.string.dev_thermometer;
	}

	@Override
	protected final boolean supportsList() {
		// Returns true, and initViews uses getListPreference for the channel picker.
		return true;
	}
}
