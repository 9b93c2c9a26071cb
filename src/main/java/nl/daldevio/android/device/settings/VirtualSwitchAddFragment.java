/*
 * Builds the form for adding a virtual switch and drives the add-then-configure sequence. Entered
 * values live in one DeviceParcel that VirtualSettings, IpPortPreferences and DiscoveryPreferences
 * all edit, and refreshPreferences shows it again after each change. Saving first adds the switch
 * with a SwitchAddRequest; onDeviceAdded then starts the on delegate, onResult sends the off
 * delegate after it, and only a successful off delegate returns to the menu. For ThinkingCleaner
 * the URLs come from the type's templates, and the host can be found by multicast with a
 * search-service fallback.
 */
package nl.daldevio.android.device.settings;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerMdnsDiscovery;
import nl.daldevio.android.device.discovery.thinkingcleaner.ThinkingCleanerSearchTask;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.VirtualDeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualDelegateRequest;

public final class VirtualSwitchAddFragment extends AbstractDeviceAddFragment implements Preference.OnPreferenceClickListener, EnergyLinkSetupPresenter.DeviceUpdateListener, ResultCallback, DeviceActionListener {

	protected PreferenceCategory preferenceCategory;
	protected TestPreference testPreference;
	/**
	 * Shared by reference with the three handlers; whenever it is replaced they must be given the
	 * new object through setDevice.
	 */
	protected DeviceParcel parcel = new DeviceParcel();

	private AlphaNumericalEditTextPreference namePreference = null;

	private String logTag = "DimmerSocketAddFragment";
	private VirtualDeviceType virtualType;
	private VirtualSettings deviceHandler;

	private IpPortPreferences thinkingCleanerHandler;
	private DiscoveryPreferences settingsHandler;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	/**
	 * Non-null only while a multicast search runs, which stops a second click from starting
	 * another; onResult clears it.
	 */
	private ThinkingCleanerMdnsDiscovery discoveryTask = null;

	@Override
	protected final int getTitleResId() {
		return R.string.pref_add_switch;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		this.virtualType = (VirtualDeviceType)this.getArguments().getSerializable("nl.daldevio.device.virtualType");
		// For ThinkingCleaner, both protocols are set to HTTP GET and the raw URL templates are
		// stored before any handler sees the parcel.
		if (this.virtualType == VirtualDeviceType.ThinkingCleaner) {
			this.parcel.setVirtualProtocol(VirtualProtocol.HTTPGET);
			this.parcel.setSecondaryVirtualProtocol(VirtualProtocol.HTTPGET);
			this.parcel.setLabel(this.virtualType.getOnUrl());
			this.parcel.setDescription(this.virtualType.getOffUrl());
		}

		// Each handler receives the current parcel here; a parcel restored below replaces it, so
		// all three are re-pointed with setDevice or they would go on editing the discarded
		// object.
		this.deviceHandler = new VirtualSettings(this, this.parcel, this);
		this.thinkingCleanerHandler = new IpPortPreferences(this, this, this.parcel);
		this.settingsHandler = new DiscoveryPreferences(this, this, this, this.parcel);
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			DeviceParcel parcel = (DeviceParcel)DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
			if (parcel != null) {
				this.parcel = parcel;
				this.deviceHandler.setDevice(this.parcel);
				this.thinkingCleanerHandler.setDevice(this.parcel);
				this.settingsHandler.setDevice(this.parcel);
				this.refreshPreferences();
			}
		}

	}

	@Override
	protected final void initViews() {
		this.addPreferencesFromResource(R.xml.virtual_add_prefs);
		this.namePreference = (AlphaNumericalEditTextPreference)this.findPreference("name");
		this.namePreference.setOnPreferenceChangeListener(new AddNameChangeListener(this));
		// isNewDevice is true only when no virtual type was passed, so only that generic form gets
		// the default preferences from VirtualSettings.
		if (this.isNewDevice()) {
			this.deviceHandler.createDefaultPreferences();
		}

		if (this.virtualType == VirtualDeviceType.ThinkingCleaner) {
			this.thinkingCleanerHandler.addPreferences();
			this.settingsHandler.addDiscoveryPreference();
		}

		this.refreshPreferences();
	}

	private boolean isNewDevice() {
		return this.virtualType == null;
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK (-1) with data stores the returned "code" extra as the address;
		// RESULT_CANCELED (0) clears it only when the "reset" extra is true; any other case leaves
		// the address unchanged.
		if (resultCode == -1 && data != null) {
			this.parcel.setAddress(data.getStringExtra("code"));
			this.refreshPreferences();
		} else if (resultCode == 0 && data != null && data.getBooleanExtra("reset", false)) {
			this.parcel.setAddress("");
			this.refreshPreferences();
		}

	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putByteArray("nl.daldevio.state.bytes", this.parcel.toBytes());
	}

	@Override
	protected final boolean isSaveEnabled() {
		// Saving needs a non-empty name and VirtualSettings.isValid to pass for both true and
		// false.
		if (this.parcel.getName().length() == 0) {
			return false;
		} else {
			return this.deviceHandler.isValid(true) && this.deviceHandler.isValid(false);
		}
	}

	/**
	 * Regenerates derived values from the parcel and shows them again; it runs after each edit,
	 * restore, activity result and discovery result.
	 */
	final void refreshPreferences() {
		// Fill the type's URL templates with the values entered so far
		if (this.virtualType != null) {
			this.parcel.setLabel(VirtualUrlUtils.replaceUrlPlaceholders(this.virtualType.getOnUrl(), this.parcel));
			this.parcel.setDescription(VirtualUrlUtils.replaceUrlPlaceholders(this.virtualType.getOffUrl(), this.parcel));
		}

		if (this.testPreference != null) {
			this.getPreferenceScreen().removePreference(this.testPreference);
		}

		if (this.preferenceCategory != null) {
			this.getPreferenceScreen().removePreference(this.preferenceCategory);
		}

		this.namePreference.setText(this.parcel.getName());
		this.namePreference.setSummary(this.parcel.getName());
		if (this.isNewDevice()) {
			this.deviceHandler.updateSummaries();
		}

		if (this.virtualType == VirtualDeviceType.ThinkingCleaner) {
			this.thinkingCleanerHandler.updateSummaries();
		}

		this.reloadOptions();
	}

	@Override
	protected final DeviceAddTask createSaveTask() {
		// The add request carries only the name, the Virtual type and the address; the URLs and
		// other settings follow later through deviceHandler.sendRequest, started in onDeviceAdded.
		SwitchAddRequest request = new SwitchAddRequest(this.application.getConnectionInfo(), this.parcel.getName(), SwitchType.Virtual, this.parcel.getAddress());
		return new DeviceAddTask(this, request);
	}

	@Override
	protected final String getProgressTitle() {
		return this.getString(R.string.pref_switch_adding_title);
	}

	@Override
	protected final String getProgressMessage() {
		return this.getString(R.string.pref_switch_adding_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return this.getString(R.string.pref_switch_adding_success);
	}

	@Override
	public final void onResult(DeviceActionRequest request, TaskResult status) {
		if (!this.isVisible()) {
			Log.d(this.logTag, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
		} else {
			DaldeVioDevice device = request.getDevice();
			Log.d(this.logTag, "Request: " + request);
			Log.d(this.logTag, "Status: " + status);
			if (request instanceof SwitchSendRequest) {
				this.testPreference.getDeviceView().bind(this.testPreference.viewHolder);
				Log.d(this.logTag, "" + ((SwitchTextRow)this.testPreference.getDeviceView()).isOn());
			} else if (request instanceof VirtualDelegateRequest) {
				VirtualDelegateRequest r = (VirtualDelegateRequest)request;
				if (status == TaskResult.Success) {
					// The on delegate is sent first, the off delegate follows
					if (r.isOn()) {
						// The success toast and the return to the menu wait until the off delegate
						// has also succeeded.
						this.deviceHandler.sendRequest(false, device, this);
					} else {
						this.showProgress((String)null, (String)null);
						Toast.makeText(this.getActivity(), this.getString(R.string.pref_switch_adding_success), Toast.LENGTH_LONG).show();
						NavigationUtils.finishToMenu(this);
					}
				} else {
					// By now the switch has already been added, so the user is sent to its edit
					// screen with the active menu item and this parcel; the edit fragment then
					// keeps these values instead of loading stored ones.
					this.showProgress((String)null, (String)null);
					Toast.makeText(this.getActivity(), this.getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
					Bundle args = new Bundle();
					args.putSerializable("nl.daldevio.menu.active", (MenuListAdapter.MenuItem2)this.getArguments().getSerializable("nl.daldevio.menu.active"));
					args.putParcelable("nl.daldevio.android.deviceparcel", this.parcel);
					DeviceHelper.openEditDevice(this.getActivity(), device, args);
				}
			}
		}

	}

	@Override
	public final void onDeviceAddResult(DeviceAddRequest request, TaskResult status, int id) {
		// The returned id is only logged; the device object is rebuilt from the request itself.
		if (status == TaskResult.Success) {
			Log.i(this.logTag, "A new device was added with ID " + id);
			DaldeVioDevice device = request.createDevice();
			this.onDeviceAdded(device);
		} else {
			// The exception is read before activeTask is cleared, because the cleared field could
			// no longer supply it for the toast.
			Object error = this.activeTask.getException();
			this.activeTask = null;
			this.showProgress((String)null, (String)null);
			Toast.makeText(this.getActivity(), this.getString(R.string.failed_to_add_the_device_error, new Object[]{error}), Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected final void onDeviceAdded(DaldeVioDevice device) {
		DaldeVioApplication app = DaldeVioApplication.getInstance();

		Log.d(this.logTag, "Added new device: " + device);
		// The device is added locally, DeviceList invalidated and STATUS_UPDATED broadcast before
		// the on delegate starts the chain handled in onResult.
		app.getDevices().add(device);
		DeviceList.getInstance().invalidate();
		app.sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
		this.deviceHandler.sendRequest(true, device, this);
		Log.d(this.logTag, "newswitch onUrl " + this.parcel.getLabel());
	}

	@Override
	public final void onDeviceUpdated() {
		this.refreshPreferences();
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		if ("discovery".equals(key)) {
			// The progress dialog appears on every discovery click, but a new multicast task
			// starts only when none is running.
			this.showProgress(this.getString(R.string.tc_find_dialog_title), this.getString(R.string.tc_find_dialog_sum));
			if (this.discoveryTask == null) {
				Log.d(this.logTag, "searching TC with multicast");
				this.discoveryTask = new ThinkingCleanerMdnsDiscovery(this.getActivity(), this);
				this.discoveryTask.execute(new Void[0]);
			}
		}

		return false;
	}

	@Override
	public final void onDestroy() {
		if (this.discoveryTask != null) {
			// Releases the multicast lock of a search that has not reported back yet, since
			// discoveryTask is cleared only in onResult.
			this.discoveryTask.releaseMulticastLock();
		}

		super.onDestroy();
	}

	@Override
	public final void onResult(Object sender, boolean success, String host, int port) {
		if (success) {
			this.showProgress((String)null, (String)null);
			Toast.makeText(this.getActivity(), this.getString(R.string.tc_found_message), Toast.LENGTH_LONG).show();
			// The found host goes into the firmware version field, which fills {HOST}, and the
			// port into the port field as text, so 80 becomes "80"; the refresh then rebuilds both
			// URLs.
			this.parcel.setFirmwareVersion(host);
			this.parcel.setPort(String.valueOf(port));
			this.refreshPreferences();
		} else if (sender == this.discoveryTask) {
			// Multicast found nothing, fall back to the discovery service
			Log.d(this.logTag, "searching TC with discovery service");
			(new ThinkingCleanerSearchTask(this)).execute(new Void[0]);
		} else {
			// A failure from any other sender, that is the fallback search, ends the search by
			// hiding the progress; during the fallback the dialog stays up until this result.
			this.showProgress((String)null, (String)null);
		}

		// Cleared in every case so the next discovery click can start a fresh multicast search.
		this.discoveryTask = null;
	}

	/**
	 * Left empty; the preference XML is loaded in initViews instead.
	 */
	@Override
	public final void onCreatePreferences(Bundle bundle, String s) {
	}
}
