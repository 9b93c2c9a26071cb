/*
 * Main device list fragment that shows fourteen supported device types grouped by category, and
 * routes row taps by device kind. Radiator valves and dimmers toggle from their switch views or
 * open a popup, Loxx devices open a dialog, and all other devices toggle. Dimmer seek bar
 * callbacks go to a DimmerLevelController, which also handles the action results of dim requests
 * it has pending. A broadcast receiver, registered only between onResume and onPause, turns a
 * preset change into a SetPresetRequest. That request's result updates the application's preset
 * and hides the MainActivity progress dialog.
 */
package nl.daldevio.android.device;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import nl.daldevio.android.MainActivity;
import nl.daldevio.android.R;
import nl.daldevio.android.alert4home.Preset;
import nl.daldevio.android.api.RequestListener;
import nl.daldevio.android.api.RequestTask;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.dimmer.DimmerLevelController;
import nl.daldevio.android.device.dimmer.DimmerPopupActivity;
import nl.daldevio.android.device.dimmer.DimmerRow;
import nl.daldevio.android.device.loxx.LoxxDialogs;
import nl.daldevio.android.device.radiator.RadiatorPopupActivity;
import nl.daldevio.android.device.radiator.RadiatorRow;
import nl.daldevio.android.list.RowHolder;
import nl.daldevio.android.util.ColorUtils;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.SetPresetRequest;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.generic.DaldeVioRequest;

public final class MainDeviceListFragment extends DeviceListFragment implements RequestListener {
	/**
	 * The fragment counts as editing exactly while an action mode is open.
	 */
	public boolean isEditing() {
		return actionMode != null;
	}


	private PresetReceiver presetReceiver;
	/**
	 * Created in onActivityCreated, so the seek bar callbacks depend on it existing by then.
	 */
	private DimmerLevelController dimmerHandler;

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dimmerHandler = new DimmerLevelController(this);
	}

	@Override
	protected final void onDeviceRowClicked(DaldeVioDevice device, View view, RowHolder rowHolder) {
		Log.d("maindevicelistfragment", "clicked row for device" + device);
		if (device instanceof RadiatorValve) {
			Log.d("maindevicelistfragment", "clicked view" + view.getId());
			// A tap on the row's on or off switch toggles the device directly; a tap on any other
			// part of the row opens the popup.
			if (view.getId() == rowHolder.switchOn.getId() || view.getId() == rowHolder.switchOff.getId()) {
				DeviceHelper.toggleDevice(this, device, view, rowHolder);
				return;
			}
			Intent intent = new Intent(getActivity(), RadiatorPopupActivity.class);
			DeviceReference ref = new DeviceReference(device);
			ref.setDeviceName(device.getName());
			intent.putExtra(RadiatorPopupActivity.DEVICE_REFERENCE_EXTRA, ref);
			// Request code 49 identifies the radiator popup in onActivityResult.
			startActivityForResult(intent, 49);
		} else if (device instanceof Dimmer) {
			Log.d("maindevicelistfragment", "clicked dimmer view" + view.getId());
			if (view.getId() == rowHolder.switchOn.getId() || view.getId() == rowHolder.switchOff.getId()) {
				DeviceHelper.toggleDevice(this, device, view, rowHolder);
				return;
			}
			Intent intent = new Intent(getActivity(), DimmerPopupActivity.class);
			DeviceReference ref = new DeviceReference(device);
			ref.setDeviceName(device.getName());
			intent.putExtra(DimmerPopupActivity.EXTRA_DEVICE, ref);
			// Request code 48 identifies the dimmer popup in onActivityResult.
			startActivityForResult(intent, 48);
		} else if (device instanceof Loxx) {
			LoxxDialogs.showOpenDialog((Loxx) device, getActivity(), this);
		} else {
			DeviceHelper.toggleDevice(this, device, view, rowHolder);
		}
	}

	private final class PresetReceiver extends BroadcastReceiver {

		@Override
		public final void onReceive(Context ctx, Intent intent) {
			Preset preset = (Preset) intent.getSerializableExtra("type");
			// The request is sent only when the broadcast preset differs from the application's
			// current one. The cast assumes the host is MainActivity, which owns the progress
			// dialog.
			if (preset != app.getPreset()) {
				((MainActivity) getActivity()).showProgress(getString(R.string.updating_preset_title),
						getString(R.string.updating_preset_message));
				SetPresetRequest request = new SetPresetRequest(app.getConnectionInfo(),
						preset.getValue());
				// The result arrives in onRequestResult, which hides the progress dialog again.
				new RequestTask(MainDeviceListFragment.this, request).execute();
			}
		}
	}

	@Override
	public final void onResume() {
		// A fresh receiver for each resume, paired with the unregister in onPause.
		presetReceiver = new PresetReceiver();
		getActivity().registerReceiver(presetReceiver,
				new IntentFilter("PRESET_DASH_UPDATE"));
		super.onResume();
	}

	@Override
	public final void onPause() {
		// The null check and reset prevent a second pause from unregistering the receiver twice.
		if (presetReceiver != null) {
			getActivity().unregisterReceiver(presetReceiver);
			this.presetReceiver = null;
		}
		super.onPause();
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		dimmerHandler.beginDrag();
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Passes the row behind this seek bar, and the fromUser flag, on to the controller.
		dimmerHandler.onSeekProgress(getRowItem(seekBar), seekBar, fromUser);

	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		dimmerHandler.endDragListItem(getRowItem(seekBar), seekBar);
	}

	@Override
	public final void onDeviceActionResult(DeviceActionRequest request, TaskResult result) {
		// Results of dim requests the controller still has pending stay with the controller and
		// are not passed to the superclass.
		if (!dimmerHandler.isDimRequestPending(request)) {
			super.onDeviceActionResult(request, result);
		}
	}

	private final class DeviceListFilter extends FilteredDeviceAdapter {

		public DeviceListFilter(View.OnClickListener onClickListener,
								SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
			super(onClickListener, onSeekBarChangeListener);
		}

		@Override
		public final boolean supportsType(DeviceType type) {
			switch (type) {
				case Dimmer:
				case Scene:
				case Switch:
				case Virtual:
				case Somfy:
				case AsunSwitch:
				case RadiatorValve:
				case HueSwitch:
				case Brel:
				case Loxx:
				case Smart2chLedLight:
				case Smart5chLedLight:
				case DimmerSocket:
				case EnergySocket:
					return true;
				default:
					return false;
			}
		}

		@Override
		public final boolean isDeviceVisible(DaldeVioDevice d) {
			switch (d.getDeviceType()) {
				case Dimmer:
				case Scene:
				case Switch:
				case Virtual:
				case Somfy:
				case AsunSwitch:
				case RadiatorValve:
				case HueSwitch:
				case Brel:
				case Loxx:
				case Smart2chLedLight:
				case Smart5chLedLight:
				case DimmerSocket:
				case EnergySocket:
					// For a supported type the superclass still decides visibility; every other
					// type is hidden.
					return super.isDeviceVisible(d);
				default:
					return false;
			}
		}

		@Override
		public final boolean isDraggable() {
			return false;
		}

		@Override
		public final boolean isCategoryGrouped(DeviceCategory category) {
			// A category is grouped when it is among the fragment's expanded categories.
			return MainDeviceListFragment.this.getExpandedCategories().contains(category);
		}

		@Override
		public final boolean isGrouped() {
			return true;
		}
	}

	@Override
	protected final DeviceListAdapter.RowFactory createFilter() {
		// This fragment acts as both the click listener and the seek bar listener for the rows.
		return new DeviceListFilter(this, this);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("MainDeviceListFragment", "got result");

		// A popup result that is not RESULT_OK falls through to the last branch and goes straight
		// to the superclass.
		if (requestCode == 49 && resultCode == Activity.RESULT_OK) {
			DeviceReference ref = data.getParcelableExtra(RadiatorPopupActivity.DEVICE_REFERENCE_EXTRA);
			DaldeVioDevice device = DeviceReferenceHelper.getDeviceForReference(ref);
			// The row is looked up by device, and the cast assumes a radiator reference maps to a
			// RadiatorRow.
			final RadiatorRow row = (RadiatorRow) adapter.getRow(device);
			if (row != null) {
				RowHolder holder = row.getLastHolder();
				if (holder != null) {
					// The row layout is the switch view's grandparent; its background is animated
					// to a fixed highlight colour.
					LinearLayout rowLayout = (LinearLayout) holder.switchOn.getParent().getParent();
					if (rowLayout != null) {
						ColorUtils.animateBackground(rowLayout, Color.parseColor("#C1E8F7"));
					}
				}
			}
			// Unlike the dimmer branch, the radiator branch also passes the result on to the
			// superclass.
			super.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 48 && resultCode == Activity.RESULT_OK) {
			DeviceReference ref = data.getParcelableExtra(DimmerPopupActivity.EXTRA_DEVICE);
			if (ref != null) {
				Dimmer device = (Dimmer) DeviceReferenceHelper.getDeviceForReference(ref);
				final DimmerRow row = (DimmerRow) adapter.getRow(device);
				if (row != null) {
					RowHolder holder = row.getLastHolder();
					if (holder != null) {
						// Shows the device's current dim level: for example, a level of 40
						// displays as 40%.
						holder.detailText.setText(device.getDimLevel() + "%");
					}
				}
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected final DeviceListAdapter createAdapter() {
		// Rows come from the shared DeviceList and are filtered and shaped by a DeviceListFilter.
		return new DeviceListAdapter2(getActivity(), DeviceList.getInstance().getDevices2(), createFilter());
	}

	@Override
	public final void onRequestResult(DaldeVioRequest request, TaskResult result) {
		if (request instanceof SetPresetRequest) {
			SetPresetRequest setPresetRequest = (SetPresetRequest) request;
			// The new preset value is stored in the application only on success; both paths
			// refresh the list.
			if (result == TaskResult.Success) {
				app.setPreset(setPresetRequest.getPresetValue());
				// The request finishes asynchronously, so the fragment may already be detached;
				// refreshing the list and showing the toast need an attached activity.
				if (getActivity() != null) {
					adapter.notifyDataSetChanged();
				}
			} else {
				if (getActivity() != null) {
					adapter.notifyDataSetChanged();
					Toast.makeText(getActivity(), getString(R.string.updating_preset_failed),
							Toast.LENGTH_LONG).show();
				}
			}
			MainActivity mainActivity = (MainActivity) getActivity();
			if (mainActivity != null) {
				// Null text hides the progress dialog that the receiver opened, whether the
				// request succeeded or failed.
				mainActivity.showProgress(null, null);
			}
		}
	}
}
