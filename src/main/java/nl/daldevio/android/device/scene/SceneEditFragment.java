/*
 * Runs the scene editing screen. It loads the scene's member switches from the server and lists
 * each one with a summary of what it does when the scene turns on and off. It also lets the user
 * choose a camera and a camera preset. Each server call runs as a new DeviceActionTask stored in
 * requestTask2. onDeviceActionCompleted routes each answer by request class and passes unmatched
 * answers to the parent. Switch add, edit and remove results end in a reload of the switch list,
 * and camera results end in a rebuild of the camera category.
 */
package nl.daldevio.android.device.scene;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.widget.Toast;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.actionmode.ActionModeCallback;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.device.camera.CameraListPreference;
import nl.daldevio.android.device.camera.CameraPresetListPreference;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.android.device.loxx.LoxxLockMode;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.SceneSwitch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.scene.SceneCameraSetPresetRequest;
import nl.daldevio.library.io.request.device.scene.SceneCameraSetRequest;
import nl.daldevio.library.io.request.device.scene.SceneCodeAddRequest;
import nl.daldevio.library.io.request.device.scene.SceneCodeEditRequest;
import nl.daldevio.library.io.request.device.scene.SceneCodeListRequest;
import nl.daldevio.library.io.request.device.scene.SceneCodeRemoveRequest;
import nl.daldevio.library.io.request.device.scene.SceneEditRequest;
import nl.daldevio.library.io.request.device.scene.SceneSwitchAddRequest;
import nl.daldevio.library.io.request.device.scene.SceneSwitchEditRequest;
import nl.daldevio.library.io.request.device.scene.SceneSwitchListRequest;
import nl.daldevio.library.io.request.device.scene.SceneSwitchRemoveRequest;
import nl.daldevio.library.io.request.device.scene.SceneToggleRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchGetAllRequest;

public final class SceneEditFragment extends SwitchEditFragment implements ActionModeCallback.ContextActionListener {
	/**
	 * Application singleton taken at construction; it supplies the connection info for every
	 * request.
	 */
	private DaldeVioApplication application3;

	/**
	 * The request code for adding and editing switches.
	 */
	protected final int addSwitchRequestCode;
	/**
	 * Request codes 10 and 11 differ from the 0 and 1 used for code selection, so onActivityResult
	 * can tell the switch screens apart and pass the rest to the parent.
	 */
	protected final int editSwitchRequestCode;

	/**
	 * Last switch list received from the server; populateSwitches loops over it, so it must be set
	 * before that call.
	 */
	private List<SceneSwitch> switches;
	/**
	 * Only the most recent task is kept; each request method replaces it without waiting for the
	 * previous one.
	 */
	private DeviceActionTask requestTask2;

	public SceneEditFragment() {
		application3 = DaldeVioApplication.getInstance();
		addSwitchRequestCode = 10;
		editSwitchRequestCode = 11;
	}

	@Override
	protected void populateViews() {
		this.addPreferencesFromResource(R.xml.scene_edit_prefs);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Without a device, none of the Scene casts below can work, so the screen returns to the
		// menu.
		if(getDevice() == null) {
			NavigationUtils.finishToMenu(this);
			return;
		}

		// The switches category shows a disabled loading row until the list arrives, while the
		// camera rows are built at once from the parcel.
		showSwitchesLoading();
		fetchAllCodes();
		loadCameraPreferences();
	}

	@Override
	protected void fetchAllCodes() {
		requestTask2 = new DeviceActionTask(this, new SwitchGetAllRequest(application3.getConnectionInfo(), (Scene) getDevice()));
		requestTask2.execute();
	}

	@Override
	protected void fetchCodeList() {
		requestTask2 = new DeviceActionTask(this, new SceneCodeListRequest(application3.getConnectionInfo(), (Scene) getDevice()));
		requestTask2.execute();
	}

	private void loadSceneSwitches() {
		// The answer goes to onSwitchListLoaded, which stores the list, redraws it and then
		// fetches all codes again.
		requestTask2 = new DeviceActionTask(this, new SceneSwitchListRequest(application3.getConnectionInfo(), (Scene)getDevice()));
		requestTask2.execute();
	}

	private void showSwitchesLoading() {
		// Despite the variable name, this is the switches category. removeAll drops every row,
		// including an earlier loading row, and disabling the category blocks clicks while a
		// request runs.
		PreferenceCategory cameraCategory = (PreferenceCategory) findPreference("switches");

		cameraCategory.removeAll();
		cameraCategory.setEnabled(false);
		Preference loadingPreference = new LoadingPreference(getActivity());
		loadingPreference.setTitle(R.string.loading_switches_);
		loadingPreference.setKey("switches_loading");
		cameraCategory.addPreference(loadingPreference);
	}

	/**
	 * Sets the device id for the parcel to scene's camera id or -1 when it's invalid.
	 */
	@Override
	protected void onParcelChanged(DeviceParcel parcel) {
		// MIN_VALUE marks an unset id on the scene and is mapped to -1, which
		// loadCameraPreferences treats as no camera. For example, camera 7 with preset MIN_VALUE
		// gives device id 7 and index -1.
		Scene scene = (Scene) getDevice();

		if(scene.getCameraId() == Integer.MIN_VALUE) {
			parcel.setDeviceId(-1);
		} else {
			parcel.setDeviceId(scene.getCameraId());
		}

		if(scene.getCameraPresetId() == Integer.MIN_VALUE) {
			parcel.setIndex(-1);
		} else {
			parcel.setIndex(scene.getCameraPresetId());
		}
	}

	@SuppressLint("UseSparseArrays")
	private void loadCameraPreferences() {
		PreferenceCategory cameraCategory = (PreferenceCategory) findPreference("camera");
		// Clearing the category also removes the camera_loading row added by the change listeners,
		// so a finished camera request hides its spinner this way.
		cameraCategory.removeAll();

		CameraListPreference cameraPreference = new CameraListPreference(getActivity(), getDeviceParcel());
		cameraPreference.setKey("carama");
		// The listener writes the new camera id into the parcel before the server answers; if the
		// request fails, onCameraSet restores it from the scene.
		cameraPreference.setOnPreferenceChangeListener(new CameraChangeListener(this, cameraCategory));
		cameraCategory.addPreference(cameraPreference);

		if(getDeviceParcel().getDeviceId() != -1) {
			Camera selectedCamera = null;
			// The loop has no break, so if several cameras shared the id, the last one found would
			// be used.
			for(DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
				if(!(device instanceof Camera) || device.getId() != getDeviceParcel().getDeviceId()) {
					continue;
				}

				selectedCamera = (Camera) device;
			}

			// The preset list appears only for camera model 0. Other models, and an id with no
			// matching camera, show just the camera list.
			if(selectedCamera != null && selectedCamera.getCameraModel() == 0) {
				ListPreference cameraPresetPreference = new CameraPresetListPreference(getActivity(), getDeviceParcel());
				cameraPresetPreference.setKey("camerapreset");
				cameraPresetPreference.setOnPreferenceChangeListener(new CameraPresetChangeListener(this, cameraCategory));
				cameraCategory.addPreference(cameraPresetPreference);
			}
		}
	}

	private void populateSwitches() {
		PreferenceCategory switchCategory = (PreferenceCategory) findPreference("switches");
		// showSwitchesLoading clears and disables the category, and removing its loading row
		// leaves the category empty before the switch rows are added.
		showSwitchesLoading();
		Preference loadingPreference = findPreference("switches_loading");

		if(loadingPreference != null) {
			switchCategory.removePreference(loadingPreference);
		}

		// Throws if switches is still null, so callers set it first.
		for(SceneSwitch ss : switches) {
			Preference switchPreference = new Preference(getActivity());
			DaldeVioDevice device = SceneDevices.toDevice(ss);
			switchPreference.setIcon(DeviceHelper.getDeviceListIconId(device));
			switchPreference.setTitle(device.getName());
			switchPreference.setOnPreferenceClickListener(new RemoveSwitchClickListener(this, ss, device));
			// Each branch appends lines ending in a newline, and trim removes the last one. A type
			// with no case, or a status that matches no branch, gives an empty or shorter summary.
			String summary = "";

			Log.d("sceneswitchhelper", "getSummary for " + ss);

			switch(ss.getType()) {
				case EnergySocket:
				case Switch:
					int onStatus = ss.getOnStatus();
					int offStatus = ss.getOffStatus();
					DaldeVioApplication app = DaldeVioApplication.getInstance();

					// For plain switches, status 0 means off and 1 means on; other values add no
					// line. For example, on 1 and off 0 give two lines: the on action switches on
					// and the off action switches off.
					if(onStatus == 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.switches_off)) + "\n";
					} else if(onStatus == 1) {
						summary += app.getString(R.string.on_action, app.getString(R.string.switches_on)) + "\n";
					}

					if(offStatus == 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.switches_off)) + "\n";
					} else if(offStatus == 1) {
						summary += app.getString(R.string.off_action, app.getString(R.string.switches_on)) + "\n";
					}
					break;
				case Somfy:
				case AsunSwitch:
				case Brel:
					// For these motorised types, status 0 is down, 1 is up and 2 is the favorite
					// position.
					onStatus = ss.getOnStatus();
					offStatus = ss.getOffStatus();
					app = DaldeVioApplication.getInstance();

					if(onStatus == 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.moves_down)) + "\n";
					} else if(onStatus == 1) {
						summary += app.getString(R.string.on_action, app.getString(R.string.moves_up)) + "\n";
					} else if(onStatus == 2) {
						summary += app.getString(R.string.on_action, app.getString(R.string.moves_to_favorite)) + "\n";
					}

					if(offStatus == 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.moves_down)) + "\n";
					} else if(offStatus == 1) {
						summary += app.getString(R.string.off_action, app.getString(R.string.moves_up)) + "\n";
					} else if(offStatus == 2) {
						summary += app.getString(R.string.off_action, app.getString(R.string.moves_to_favorite)) + "\n";
					}
					break;
				case Dimmer:
					// A dimmer's status is its level: 0 switches off, and any positive value, say
					// 40, is passed as the dim value.
					onStatus = ss.getOnStatus();
					offStatus = ss.getOffStatus();
					app = DaldeVioApplication.getInstance();

					if(onStatus == 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.switches_off)) + "\n";
					} else if(onStatus > 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.dims_to_value, onStatus)) + "\n";
					}

					if(offStatus == 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.switches_off)) + "\n";
					} else if(offStatus > 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.dims_to_value, offStatus)) + "\n";
					}
					break;
				case DimmerSocket:
				case Smart2chLedLight:
				case Smart5chLedLight:
				case HueSwitch:
					// Here the status only chooses between off and dimming; the level comes from
					// the separate brightness fields, and a negative status adds no line.
					onStatus = ss.getOnStatus();
					offStatus = ss.getOffStatus();
					int onBri = ss.getOnBri();
					int offBri = ss.getOffBri();

					app = DaldeVioApplication.getInstance();

					if(onStatus == 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.switches_off)) + "\n";
					} else if(onStatus > 0) {
						summary += app.getString(R.string.on_action, app.getString(R.string.dims_to_value, onBri)) + "\n";
					}

					if(offStatus == 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.switches_off)) + "\n";
					} else if(offStatus > 0) {
						summary += app.getString(R.string.off_action, app.getString(R.string.dims_to_value, offBri)) + "\n";
					}
					break;
				case RadiatorValve:
					double onTemp = ss.getOnTemp();
					double offTemp = ss.getOffTemp();

					app = DaldeVioApplication.getInstance();

					// Only temperatures above -1 produce a line, so -1 or lower leaves that side
					// out.
					if(onTemp > -1)
						summary += app.getString(R.string.on_action, app.getString(R.string.rad_target_temp, onTemp)) + "\n";

					if(offTemp > -1)
						summary += app.getString(R.string.off_action, app.getString(R.string.rad_target_temp, offTemp));
					break;
				case Loxx:
					String onMode = ss.getOnMode();
					String offMode = ss.getOffMode();

					app = DaldeVioApplication.getInstance();

					// A mode key that fromKey cannot map gives null, and that side is left out of
					// the summary.
					LoxxLockMode onLockMode = LoxxLockMode.fromKey(onMode);
					LoxxLockMode offLockMode = LoxxLockMode.fromKey(offMode);

					if(onLockMode != null)
						summary += app.getString(R.string.on_action, app.getString(R.string.rad_target_temp, onLockMode.getTitle())) + "\n";
					if(offLockMode != null)
						summary += app.getString(R.string.off_action, app.getString(R.string.rad_target_temp, offLockMode.getTitle()));
					break;
			}

			switchPreference.setSummary(summary.trim());
			// Rows are rebuilt from server data each time, so their values are not saved to shared
			// preferences.
			switchPreference.setPersistent(false);
			switchCategory.addPreference(switchPreference);
		}

		// Re-enabled only after every row exists, undoing the disable done by showSwitchesLoading.
		switchCategory.setEnabled(true);

		Preference addSwitchPreference = new Preference(getActivity());
		addSwitchPreference.setIcon(R.drawable.ic_action_add);
		addSwitchPreference.setTitle(R.string.add_switch_or_somfy);
		// onActivityResult removes this key when it puts a loading row in its place.
		addSwitchPreference.setKey("switches_add");
		addSwitchPreference.setOnPreferenceClickListener(new ApplyClickListener(this));
		switchCategory.addPreference(addSwitchPreference);
	}

	@Override
	public boolean onContextActionClicked(ActionModeCallback.ActionType actionType, Object item, Preference preference) {
		// The item is cast without a check, so the action mode must be started with SceneSwitch
		// items.
		SceneSwitch s = (SceneSwitch) item;

		switch(actionType) {
			// The edit screen receives the switch as a parcel plus its name and type, and its
			// result returns with editSwitchRequestCode.
			case Edit:
				Intent i = new Intent(getActivity(), SceneSwitchSpecificationActivity.class);
				DaldeVioDevice sceneSwitchDevice = SceneDevices.toDevice(s);
				SceneSwitchParcel switchParcel = SceneSwitchParcel.fromSceneSwitch(s);

				i.putExtra("nl.daldevio.scene.SceneSwitch", switchParcel);
				i.putExtra("nl.daldevio.scene.DeviceName", sceneSwitchDevice.getName());
				i.putExtra("nl.daldevio.scene.DeviceType", sceneSwitchDevice.getDeviceType());

				this.startActivityForResult(i, editSwitchRequestCode);
				return true;
			case Delete:
				removeSwitch(s);
				return true;
		}
		// Other action types are not handled here and report false.
		return false;
	}

	protected void addSwitch() {
		// Any open action mode is closed before moving to another screen.
		finishActionMode();
		Intent i = new Intent(getActivity(), SceneSwitchSpecificationActivity.class);
		this.startActivityForResult(i, addSwitchRequestCode);
	}

	@Override
	protected void startAddCode() {
		finishActionMode();
		Intent codeSelectIntent = new Intent(getActivity(), CodeSelectionActivity.class);
		codeSelectIntent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
		codeSelectIntent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Scene);
		// Code screens use request codes 0 and 1, which onActivityResult passes to the parent.
		this.startActivityForResult(codeSelectIntent, 0);
	}

	@Override
	protected void startEditCode(String code) {
		finishActionMode();
		Intent codeSelectIntent = new Intent(getActivity(), CodeSelectionActivity.class);
		codeSelectIntent.putExtra("nl.daldevio.codes.Code", code);
		codeSelectIntent.putExtra("nl.daldevio.codes.IsEditRequest", true);
		codeSelectIntent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
		codeSelectIntent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Scene);
		this.startActivityForResult(codeSelectIntent, 1);
	}

	@Override
	protected void showCodesLoading() {
		super.showCodesLoading();

		getCodesCategory().setSummary(R.string.add_a_code_to_the_scene_to);
	}

	@Override
	protected DeviceEditTask createEditTask() {
		// The name is copied from the edit parcel into the device first, because the request is
		// built from the device object.
		getDevice().setName(getCurrentParcel().getName());
		return new DeviceEditTask(this, new SceneEditRequest(application3.getConnectionInfo(), (Scene) getDevice()));
	}

	@Override
	protected void addCode(String code) {
		requestTask2 = new DeviceActionTask(this, new SceneCodeAddRequest(application3.getConnectionInfo(), (Scene) getDevice(), code));
		requestTask2.execute();
	}

	@Override
	protected void editCode(String oldCode, String newCode) {
		requestTask2 = new DeviceActionTask(this, new SceneCodeEditRequest(application3.getConnectionInfo(), (Scene) getDevice(), oldCode, newCode));
		requestTask2.execute();
	}

	@Override
	protected void removeCode(String code) {
		requestTask2 = new DeviceActionTask(this, new SceneCodeRemoveRequest(application3.getConnectionInfo(), (Scene) getDevice(), code));
		requestTask2.execute();
	}

	protected void setCamera(int cameraId) {
		requestTask2 = new DeviceActionTask(this, new SceneCameraSetRequest(application3.getConnectionInfo(), (Scene) getDevice(), cameraId));
		requestTask2.execute();
	}

	/**
	 * The camera id is sent together with the preset, and the answer goes to onCameraPresetSet.
	 */
	protected void setCameraPreset(int cameraId, int presetId) {
		requestTask2 = new DeviceActionTask(this, new SceneCameraSetPresetRequest(application3.getConnectionInfo(), (Scene)getDevice(), cameraId, presetId));
		requestTask2.execute();
	}

	private void removeSwitch(SceneSwitch s) {
		requestTask2 = new DeviceActionTask(this, new SceneSwitchRemoveRequest(application3.getConnectionInfo(), (Scene)getDevice(), s));
		requestTask2.execute();
	}

	private void onSwitchListLoaded(SceneSwitchListRequest request, TaskResult result) {
		// A failed list load leaves the screen, since the switch section cannot be shown.
		if(result == TaskResult.IOException) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_switches), Toast.LENGTH_SHORT).show();
			NavigationUtils.finishToMenu(this);
			return;
		}

		switches = request.getSwitches();
		populateSwitches();
		// After the redraw, a fresh SwitchGetAllRequest is sent through fetchAllCodes.
		fetchAllCodes();
	}

	@Override
	protected void onGetAllResponse(SwitchGetAllRequest request, TaskResult result) {
		// The parent handles its part of the answer first, even when the request failed.
		super.onGetAllResponse(request, result);

		if(result == TaskResult.IOException) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_switches), Toast.LENGTH_SHORT).show();
			NavigationUtils.finishToMenu(this);
			return;
		}

		switches = request.getSwitches();
		populateSwitches();
	}

	private void onCameraSet(SceneCameraSetRequest request, TaskResult result) {
		if(result == TaskResult.IOException) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_update_camera_), Toast.LENGTH_SHORT).show();
			// The parcel is reset from the scene's stored ids, undoing the camera id the listener
			// wrote, and the rows are rebuilt with the old selection.
			onParcelChanged(getDeviceParcel());
			loadCameraPreferences();
			return;
		}

		((Scene)getDevice()).setCameraId(request.getCameraId());
		// The scene keeps the new id. The rebuild removes the loading row and shows the preset
		// list if the camera is model 0.
		loadCameraPreferences();
	}

	private void onCameraPresetSet(SceneCameraSetPresetRequest request, TaskResult result) {
		if(result == TaskResult.IOException) {
			Toast.makeText(getActivity(), getString(R.string.failed_to_update_camera_), Toast.LENGTH_SHORT).show();
			// The scene still holds the old preset, so this reverts the index the listener wrote
			// to the parcel.
			onParcelChanged(getDeviceParcel());
			loadCameraPreferences();
			return;
		}

		((Scene)getDevice()).setCameraId(request.getCameraId());
		((Scene)getDevice()).setCameraPresetId(request.getPresetId());
		// Both ids are saved on the scene before the rebuild, so later parcel resets keep them.
		loadCameraPreferences();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == addSwitchRequestCode) {
			PreferenceCategory category = (PreferenceCategory) findPreference("switches");

			if(resultCode == Activity.RESULT_OK) {
				SceneSwitchParcel parcel = data.getParcelableExtra("nl.daldevio.scene.SceneSwitch");

				// A cancelled screen, or a result without a switch, sends nothing and leaves the
				// list unchanged.
				if(parcel != null) {
					SceneSwitch s = parcel.toSceneSwitch();
					requestTask2 = new DeviceActionTask(this, new SceneSwitchAddRequest(application3.getConnectionInfo(), (Scene)getDevice(), s));
					requestTask2.execute();

					Preference loadingPreference = new LoadingPreference(getActivity());
					loadingPreference.setTitle(R.string.adding_switch_);
					loadingPreference.setKey("switches_loading");
					// The add row is replaced by a loading row until the add answer triggers a
					// reload.
					category.removePreference(findPreference("switches_add"));
					category.addPreference(loadingPreference);
				}
			}
		} else if(requestCode == editSwitchRequestCode) {
			PreferenceCategory category = (PreferenceCategory) findPreference("switches");

			if(resultCode == Activity.RESULT_OK) {
				SceneSwitchParcel originalParcel = data.getParcelableExtra("nl.daldevio.scene.EditSceneSwitch"); // contains the original switch
				SceneSwitchParcel parcel = data.getParcelableExtra("nl.daldevio.scene.SceneSwitch"); // contains the edited switch for update or removal

				// A null edited switch means delete. An unchanged switch returns early, so no
				// request is sent and no loading row appears.
				if(parcel == null || originalParcel.equals(parcel)) {
					if(parcel == null) {
						removeSwitch(originalParcel.toSceneSwitch());
					} else {
						return;
					}
				} else {
					SceneSwitch s = parcel.toSceneSwitch();
					requestTask2 = new DeviceActionTask(this, new SceneSwitchEditRequest(application3.getConnectionInfo(), (Scene) getDevice(), s));
					Log.d("SceneEdit", s.toString());
					requestTask2.execute();
				}

				// For both remove and edit, the loading row replaces the add row until the answer
				// reloads the list.
				Preference loadingPreference = new LoadingPreference(getActivity());
				loadingPreference.setTitle(R.string.updating_switches_);
				loadingPreference.setKey("switches_loading");
				category.removePreference(findPreference("switches_add"));
				category.addPreference(loadingPreference);
			}
		} else {
			// Results for code selection and any other request codes are handled by the parent.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDeviceActionCompleted(DeviceActionRequest request, TaskResult result) {
		// Answers that arrive while the fragment is hidden are dropped, so the list is not
		// refreshed for them.
		if(!isVisible()) {
			Log.d("SceneEdit", "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
			return;
		}

		if(request instanceof SceneSwitchListRequest) {
			onSwitchListLoaded((SceneSwitchListRequest)request, result);
		} else if(request instanceof SceneSwitchAddRequest) {
			// On failure, the loading row is shown again; in every case the list is then reloaded
			// from the server so it matches the scene.
			if(result == TaskResult.IOException) {
				Toast.makeText(getActivity(), getString(R.string.failed_to_add_switch), Toast.LENGTH_SHORT).show();
				showSwitchesLoading();
			}

			loadSceneSwitches();
		} else if(request instanceof SceneSwitchEditRequest) {
			if(result == TaskResult.IOException) {
				Toast.makeText(getActivity(), getString(R.string.failed_to_update_switch), Toast.LENGTH_SHORT).show();
				showSwitchesLoading();
			}

			loadSceneSwitches();
		} else if(request instanceof SceneSwitchRemoveRequest) {
			if(result == TaskResult.IOException) {
				Toast.makeText(getActivity(), getString(R.string.failed_to_remove_switch_from_scene), Toast.LENGTH_SHORT).show();
				showSwitchesLoading();
			}

			loadSceneSwitches();
		} else if(request instanceof SceneCameraSetRequest) {
			onCameraSet((SceneCameraSetRequest)request, result);
		} else if(request instanceof SceneCameraSetPresetRequest) {
			onCameraPresetSet((SceneCameraSetPresetRequest)request, result);
		} else if(request instanceof SceneToggleRequest) {
			// do nothing
		} else {
			// Toggle answers need no change on screen; every request type not matched above goes
			// to the parent.
			super.onDeviceActionCompleted(request, result);
		}
	}

	/**
	 * Returns the localized name of the given device type.
	 */
	static String getDeviceTypeName(SceneEditFragment fragment, DeviceType type) {
		// Types without a case here, such as HueSwitch, fall back to the enum constant's name.
		switch(type) {
			case AsunSwitch:
				return fragment.getString(R.string.dev_asun);
			case Switch:
				return fragment.getString(R.string.dev_switch);
			case Dimmer:
				return fragment.getString(R.string.dev_dimmer);
			case DimmerSocket:
				return fragment.getString(R.string.dev_dimmer_socket);
			case EnergySocket:
				return fragment.getString(R.string.dev_energy_socket);
			case Somfy:
				return fragment.getString(R.string.dev_somfy);
			case RadiatorValve:
				return fragment.getString(R.string.dev_radiator);
			case Loxx:
				return fragment.getString(R.string.dev_loxx);
			case Brel:
				return fragment.getString(R.string.dev_brel);
			case Smart5chLedLight:
				return fragment.getString(R.string.dev_smart_led_5ch_light);
			case Smart2chLedLight:
				return fragment.getString(R.string.dev_smart_led_light);
			default:
				return type.toString();
		}
	}
}
