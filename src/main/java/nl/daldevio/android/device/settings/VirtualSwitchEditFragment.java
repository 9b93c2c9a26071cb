/*
 * Edits an existing virtual switch through a DeviceParcel shared with VirtualSettings. The parcel
 * comes from the arguments when a caller passes one, from saved state after recreation, or is
 * created with the device's name. Unless already done, a SwitchGetAllRequest fetches the stored on
 * and off settings into the parcel. Saving sends a SwitchEditRequest and, on success, the on
 * delegate, whose success sends the off delegate; the return to the menu follows only that second
 * success.
 */
package nl.daldevio.android.device.settings;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import android.util.Log;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.virtual.VirtualProtocol;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.DeviceEditRequest;
import nl.daldevio.library.io.request.device.TimerListRequest;
import nl.daldevio.library.io.request.device.asun.AsunToggleRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchGetAllRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;
import nl.daldevio.library.io.request.device.virtual.delegates.VirtualDelegateRequest;
import nl.daldevio.library.io.response.SwitchGetAllResponse;

public final class VirtualSwitchEditFragment extends AbstractDeviceEditFragment implements EnergyLinkSetupPresenter.DeviceUpdateListener,
		DeviceActionListener {

	protected final int initialState = 0;
	protected final int readyState = 1;
	private final String getAllCompletedAction = "nl.daldevio.android.getallrequestcompleted";
	protected HWEditTextPreference nameEditPreference;
	protected TestPreference switchPreference;
	protected ActionMode actionMode;
	private DaldeVioApplication application = DaldeVioApplication.getInstance();
	private DaldeVioDevice device;
	private DeviceActionTask getAllTask = null;
	/**
	 * Package-private so the name listeners can write to it; null until onActivityCreated takes or
	 * creates one.
	 */
	DeviceParcel parcel = null;
	private VirtualSettings deviceHandler;
	/**
	 * Saved across recreation so a fetch whose values were copied is not repeated; it stays false
	 * when a caller's parcel made the fetched values unused.
	 */
	private boolean getAllCompleted = false;
	/**
	 * True when the arguments carried a parcel; the fetched settings are then ignored so the
	 * caller's values survive.
	 */
	private boolean hasParcel;

	@Override
	protected final void populateViews() {
		this.addPreferencesFromResource(R.xml.virtual_edit_prefs);
		this.deviceHandler.createPreferences(true);
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		if (this.getArguments() != null && this.getArguments().containsKey("nl.daldevio.android.deviceparcel")) {
			this.parcel = (DeviceParcel)this.getArguments().getParcelable("nl.daldevio.android.deviceparcel");
			this.hasParcel = true;
		}

		// The handler is built before super.onActivityCreated, possibly with a null parcel; the
		// saved-state and fallback branches below re-point it with setDevice.
		this.deviceHandler = new VirtualSettings(this, this.parcel, this);
		super.onActivityCreated(savedInstanceState);
		this.setHasOptionsMenu(true);
		this.device = this.getDevice();
		((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
		((AppCompatActivity)this.getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
		this.getActivity().setTitle(this.getDevice().getName());
		this.nameEditPreference = (HWEditTextPreference)this.findPreference("name");
		this.nameEditPreference.setText(this.device.getName());
		this.nameEditPreference.setSummary(this.device.getName());
		this.nameEditPreference.setOnPreferenceClickListener(new EditNameClickListener(this));
		if (this.device instanceof Dimmer) {
			this.nameEditPreference.setTitle(R.string.pref_dimmer_name);
			this.nameEditPreference.setDialogTitle(R.string.pref_dimmer_name);
			this.nameEditPreference.setDialogMessage(R.string.pref_dimmer_name_title);
		}

		this.nameEditPreference.setOnPreferenceChangeListener(new EditNameChangeListener(this));
		// A parcel restored from saved state takes precedence over one from the arguments.
		if (savedInstanceState != null) {
			this.getAllCompleted = savedInstanceState.getBoolean("nl.daldevio.android.getallrequestcompleted");
			DeviceParcel parcel = (DeviceParcel)DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
			if (parcel != null) {
				this.parcel = parcel;
				this.deviceHandler.setDevice(this.parcel);
				this.refreshPreferences();
			}
		}

		// Still null only when neither the arguments nor saved state held a parcel; the new one
		// starts with just the device's name.
		if (this.parcel == null) {
			this.parcel = new DeviceParcel();
			this.parcel.setName(this.device.getName());
			this.deviceHandler.setDevice(this.parcel);
		}

		if (!this.getAllCompleted) {
			// The task is kept so onDetach can remove its listener; the cast requires the device
			// to be a Switch.
			this.getAllTask = new DeviceActionTask(this, new SwitchGetAllRequest(this.application.getConnectionInfo(), (Switch)this.device));
			this.getAllTask.execute(new Void[0]);
		} else {
			this.refreshPreferences();
		}

		this.refreshPreferences();
	}

	protected final void refreshPreferences() {
		// Both may still be null, so the name is shown only once the preference and the parcel
		// exist.
		if (this.nameEditPreference != null && this.parcel != null) {
			this.nameEditPreference.setText(this.parcel.getName());
			this.nameEditPreference.setSummary(this.parcel.getName());
		}

		this.deviceHandler.updateSummaries();
		this.refreshOptionsMenu();
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		if (this.getAllTask != null) {
			// Clearing the listener keeps a late get-all result from reaching this detached
			// fragment.
			this.getAllTask.setListener(null);
		}

		this.finishActionMode();
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys match those read in onActivityCreated.
		outState.putBoolean("nl.daldevio.android.getallrequestcompleted", this.getAllCompleted);
		if (this.parcel != null) {
			outState.putByteArray("nl.daldevio.state.bytes", this.parcel.toBytes());
		}

	}

	protected final void finishActionMode() {
		if (this.actionMode != null) {
			this.actionMode.finish();
		}

	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returned data is ignored; only the action mode is ended.
		this.finishActionMode();
	}

	@Override
	public final void onDeviceActionCompleted(DeviceActionRequest r, TaskResult s) {
		if (!this.isVisible()) {
			Log.d("SwitchEdit", "Ignoring " + r.getClass().getSimpleName() + " response as we're not visible.");
		} else {
			Log.d("SwitchEdit", "Request: " + r);
			Log.d("SwitchEdit", "Status: " + s);
			SwitchGetAllRequest gar;
			// Responses are routed by request type; types not matched here go to the superclass.
			if (r instanceof TimerListRequest) {
				if (s == TaskResult.IOException) {
					Toast.makeText(this.getActivity(), this.getString(R.string.failed_to_retrieve_timers), Toast.LENGTH_SHORT).show();
				}

			} else if (r instanceof AsunToggleRequest) {
				// Nothing to do for toggle responses
			} else if (r instanceof SwitchSendRequest) {
				this.switchPreference.getDeviceView().bind(this.switchPreference.viewHolder);
				Log.d("SwitchEdit", "" + ((SwitchTextRow)this.switchPreference.getDeviceView()).isOn());
			} else if (r instanceof SwitchGetAllRequest) {
				gar = (SwitchGetAllRequest)r;
				// An IOException shows a toast and leaves the preferences untouched.
				if (s == TaskResult.IOException) {
					Toast.makeText(this.getActivity(), this.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
				} else {
					// A parcel passed in by the caller takes precedence over the stored settings
					if (!this.hasParcel) {
						SwitchGetAllResponse response = gar.getResponse();
						String onUrl = response.getOnUrl();
						String offUrl = response.getOffUrl();
						VirtualProtocol onProtocol = response.getOnProtocol();
						VirtualProtocol offProtocol = response.getOffProtocol();
						String onBody = response.getOnBody();
						String offBody = response.getOffBody();
						String onHeader = response.getOnHeader();
						String offHeader = response.getOffHeader();
						String onHost = "";
						String offHost = "";
						if(!"".equals(response.getOnHostName()))
							onHost = response.getOnHostName() + ":" + response.getOnPort();

						if(!"".equals(response.getOffHostName()))
							offHost = response.getOffHostName() + ":" + response.getOffPort();

						String onMac = response.getOnMac();
						String offMac = response.getOffMac();

						try {
							onUrl = URLDecoder.decode(onUrl, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						try {
							offUrl = URLDecoder.decode(offUrl, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

						// The response goes into general-purpose parcel fields: label and
						// description hold the on and off URLs, location and room the bodies,
						// manufacturer and model the headers, revision and build the host:port
						// pairs, owner and notes the MAC addresses.
						this.parcel.setLabel(onUrl);
						this.parcel.setDescription(offUrl);
						this.parcel.setVirtualProtocol(onProtocol);
						this.parcel.setSecondaryVirtualProtocol(offProtocol);
						this.parcel.setLocation(onBody);
						this.parcel.setRoom(offBody);
						this.parcel.setManufacturer(onHeader);
						this.parcel.setModel(offHeader);
						this.parcel.setRevision(onHost);
						this.parcel.setBuild(offHost);
						this.parcel.setOwner(onMac);
						this.parcel.setNotes(offMac);
						this.getAllCompleted = true;
					}

					// Runs even when a caller's parcel was kept, so the name and summaries appear
					// either way.
					this.refreshPreferences();
				}
			} else if (r instanceof VirtualDelegateRequest) {
				VirtualDelegateRequest virtualDelegateRequest = (VirtualDelegateRequest)r;
				if (s == TaskResult.Success) {
					if (virtualDelegateRequest.isOn()) {
						// As when adding, success of the on delegate sends the off delegate, and
						// only the off delegate's success returns to the menu.
						this.deviceHandler.sendRequest(false, this.device, this);
					} else {
						// The activity may be gone by now, in which case the dialog and toast are
						// skipped while the navigation still runs.
						if (this.getActivity() != null) {
							this.showProgress((String)null, (String)null);
							Toast.makeText(this.getActivity(), this.getSuccessMessage(), Toast.LENGTH_LONG).show();
						}

						NavigationUtils.finishToMenu(this);
					}
				} else if (this.getActivity() != null) {
					// A failed delegate leaves the user on this screen with a toast naming the
					// status.
					this.showProgress((String)null, (String)null);
					Toast.makeText(this.getActivity(), this.getString(R.string.failed_to_update_the_device, new Object[]{s}), Toast.LENGTH_LONG).show();
				}
			} else {
				super.onDeviceActionCompleted(r, s);
			}

		}
	}

	@Override
	protected final boolean canSave() {
		// Saving needs a parcel, a non-empty name and VirtualSettings.isValid to pass for both
		// true and false.
		if (this.parcel != null && this.parcel.getName().length() != 0) {
			return this.deviceHandler.isValid(true) && this.deviceHandler.isValid(false);
		} else {
			return false;
		}
	}

	@Override
	protected final DeviceEditTask createEditTask() {
		// The name is copied into the device first because the edit request is built from the
		// device, not the parcel; the URLs follow later through deviceHandler.sendRequest.
		this.device.setName(this.parcel.getName());
		SwitchEditRequest request = new SwitchEditRequest(this.application.getConnectionInfo(), (Switch)this.device);
		return new DeviceEditTask(this, request);
	}

	@Override
	protected final String getProgressTitle() {
		// Dimmers get dimmer wording and all other devices get switch wording; the two methods
		// below make the same choice.
		return this.getString(this.device instanceof Dimmer ? R.string.pref_dimmer_updating_title : R.string.pref_switch_updating_title);
	}

	@Override
	protected final String getProgressMessage() {
		return this.getString(this.device instanceof Dimmer ? R.string.pref_dimmer_updating_message : R.string.pref_switch_updating_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return this.getString(this.device instanceof Dimmer ? R.string.pref_dimmer_updating_success : R.string.pref_switch_updating_success);
	}

	@Override
	public final void onDeviceEditCompleted(DeviceEditRequest request, TaskResult status) {
		if (status == TaskResult.Success) {
			this.getActivity().sendBroadcast(new Intent("nl.daldevio.android.STATUS_UPDATED"));
			// STATUS_UPDATED is broadcast before the on delegate starts the chain handled in
			// onDeviceActionCompleted.
			this.deviceHandler.sendRequest(true, this.device, this);
		} else {
			Toast.makeText(this.getActivity(), this.getString(R.string.failed_to_update_the_device, new Object[]{this.editTask.getException()}), Toast.LENGTH_SHORT).show();
		}

		this.updateProgress();
	}

	@Override
	public final void onDeviceUpdated() {
		this.refreshPreferences();
	}

	/**
	 * Empty; the preferences are loaded in populateViews.
	 */
	@Override
	public final void onCreatePreferences(Bundle bundle, String s) {
	}

}
