/*
 * Shows an awareness view above a horizontally scrolling row of tiles for devices of the supported
 * types, and keeps both current. buildDashboardItems groups the device list through
 * groupDevicesByType and turns each device into formatted DashboardItems. renderDashboard then
 * inflates those items into tiles and attaches click listeners to them. A StatusReceiver is
 * registered in onResume and removed in onPause, and it re-renders on broadcasts. onResume also
 * posts a RefreshRunnable, which renders and then sets up the action-bar list of remote devices
 * that CloudNavigationListener handles. The selected device survives recreation through the saved
 * state; in a two-pane layout it is highlighted and its details are opened.
 */
package nl.daldevio.android.dashboard;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.app.NotificationCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.cloud.DaldeVioSpinnerAdapter;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceEditMode;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.MainDeviceListFragment;
import nl.daldevio.android.device.energylink.EnergyLinkModel;
import nl.daldevio.android.device.sensor.AwarenessDashboard;
import nl.daldevio.android.fragment.FragmentRestorer;
import nl.daldevio.android.menu.MenuFragment;
import nl.daldevio.android.menu.MenuListAdapter;
import nl.daldevio.library.cloud.CloudState;
import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.WindSpeedUnit;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public final class DashboardFragment extends Fragment implements FragmentRestorer {

	HorizontalScrollView scrollView;

	/**
	 * Order matters here. Within each favorite group, tiles follow this order, and placeholders
	 * are added in it too. Devices of any type not listed here never reach the dashboard.
	 */
	private final static DeviceType[] supportedTypes = new DeviceType[]{
			DeviceType.EnergyLink, DeviceType.HeatLink, DeviceType.EnergyMeter,
			DeviceType.Thermometer, DeviceType.UvMeter, DeviceType.RainMeter, DeviceType.WindMeter
	};

	DeviceReference selectedDevice; //providing this during restoration of fragments makes us call openDetailsScreen() after rendering dashboard

	/* model */
	private AwarenessDashboard awarenessView = null;

	/* views */
	private LinearLayout awarenessLayout;
	LinearLayout dynamicLayout;

	/* receiver */
	private boolean favoriteUpdated = false;
	/**
	 * A new instance is created on every resume. It is registered under four filters, so the
	 * single unregisterReceiver call in onPause removes all four registrations.
	 */
	protected StatusReceiver statusReceiver;

	/* cloud pull member variables */
	boolean navigationInitializing = true;

	private DaldeVioDevice defaultDevice; //first non-HeatLink device shown on the dashboard

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false because the fragment framework adds the returned view
		// to the container itself.
		View v = inflater.inflate(R.layout.home, container, false);

		/* Initialize awareness view */
		awarenessLayout = (LinearLayout) v.findViewById(R.id.dashboard_awareness);
		awarenessView = new AwarenessDashboard(this, awarenessLayout, new SensorTypeSelectListener(this));

		/* Initialize dynamic view */
		dynamicLayout = (LinearLayout) v.findViewById(R.id.dashboard_dynamic);
		scrollView = (HorizontalScrollView)v.findViewById(R.id.scrollView);

		/* Initialize device list when we were not restored from a saved state */
		if (savedInstanceState == null) {
			/* Load the list of devices */
			MainDeviceListFragment deviceList = new MainDeviceListFragment();
			// The device list is created only on a fresh start and receives this fragment's
			// arguments. After recreation the activity's fragment manager restores it, so it is
			// not replaced again.
			deviceList.setArguments(getArguments());
			FragmentManager fm = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.device_list, deviceList);
			ft.commit();
		} else {
			if(savedInstanceState.containsKey("nl.daldevio.device")) {
				// Uses the same key that onSaveInstanceState writes; renderDashboard later
				// highlights this device and may open its details.
				selectedDevice = savedInstanceState.getParcelable("nl.daldevio.device");
			}
		}
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Needed for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
		// fragment.
		super.onActivityCreated(savedInstanceState);
		/* ActionBar menu items for this fragment */
		setHasOptionsMenu(true);
	}

	/**
	 * Sets up the cloudPullMenu.
	 * @param initialize whether to show the list of HomeWizards instead of the title
	 */
	void setupCloudMenu(boolean initialize) {
		Log.d("Home", "setupCloudPullMenu");

		if (initialize) {
			DaldeVioSpinnerAdapter cloudPullAdapter = new DaldeVioSpinnerAdapter(getActivity());
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(true);

			// Defaults to the first entry when no remote device matches the current serial. Null
			// entries are skipped, and if several entries match, the last one wins. Example: for
			// entries A, B and C where C's serial equals the current serial, the index is 2.
			// Preselecting the current connection means CloudNavigationListener sees a matching
			// serial and does not restart initialization.
			int whichConnectionIndex = 0;
			List<RemoteDaldeVio> cloudList = CloudState.getInstance().getListOfHomeWizards();
			for (int i = 0; i < cloudList.size(); i++) {
				RemoteDaldeVio wizard = cloudList.get(i);

				String connectionSN = DaldeVioApplication.getInstance().getSettings().getMacSerial();
				if (wizard != null && wizard.getSerial().equals(connectionSN)) {
					whichConnectionIndex = i;
				}
			}

			((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
			((AppCompatActivity) getActivity()).getSupportActionBar().setListNavigationCallbacks(cloudPullAdapter, new CloudNavigationListener(this, cloudPullAdapter));
			((AppCompatActivity)getActivity()).getSupportActionBar().setSelectedNavigationItem(whichConnectionIndex);
		} else {
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
			((AppCompatActivity) getActivity()).getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
			// Forwarded to the activity, which must implement
			// MenuFragment.OnMenuItemSelectedListener or the cast throws.
			case R.id.menu_info:
				((MenuFragment.OnMenuItemSelectedListener)getActivity()).onMenuItemSelected(MenuListAdapter.MenuItem2.Info);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
		if (selectedDevice != null) {
			// Written only when a device is selected, which is why onCreateView checks containsKey
			// before reading it back.
			outstate.putParcelable("nl.daldevio.device", selectedDevice);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();

		/* Register the status receiver */
		statusReceiver = new StatusReceiver();
		// One receiver serves four actions; StatusReceiver.onReceive tells them apart by the
		// intent action.
		getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.STATUS_UPDATED"));
		getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.FAVORITE_UPDATED"));
		getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.CLOUD_CHECKED"));
		getActivity().registerReceiver(statusReceiver, new IntentFilter("nl.daldevio.android.SMSCREDITS_UPDATED"));

		/* Update dashboard and cloud menu after resuming */
		Handler h = new Handler();
		// Posted 10 ms later rather than run inline, so it runs after onResume has returned.
		// RefreshRunnable renders first, then shows the remote-device list only when CloudState
		// reports at least one remote device.
		h.postDelayed(new RefreshRunnable(this), 10);
	}

	@Override
	public void onPause() {
		super.onPause();

		/* Unregister status receiver */
		if(statusReceiver != null && getActivity() != null) {
			// unregisterReceiver throws if the receiver is not registered; the failure is only
			// logged, so pausing continues.
			try {
				getActivity().unregisterReceiver(statusReceiver);
			} catch (Exception e) {
				Log.w("Home", "Failed to unregister receiver in onDetach(): " + e);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Restores the normal title and standard navigation, so the remote-device list does not
		// stay in the action bar after this fragment stops.
		setupCloudMenu(false);
	}

	@Override
	public void restoreFragment(Bundle arguments) {
		/* Delegate restoring to the list fragment when it is editing, or when the operation was an edit */
		MainDeviceListFragment deviceList = (MainDeviceListFragment)getActivity().getSupportFragmentManager().findFragmentById(R.id.device_list);
		// Restoring is delegated to the list fragment when it is editing, or when the operation
		// argument is DeviceEditMode.Edit. A missing operation key yields null, so there is no
		// delegation. The dashboard is re-rendered either way.
		if (deviceList != null) {
			if (deviceList.isEditing()) {
				deviceList.restoreFragment(arguments);
			} else {
				DeviceEditMode editMode = (DeviceEditMode)arguments.getSerializable("nl.daldevio.device.operation");
				if (editMode == DeviceEditMode.Edit) {
					deviceList.restoreFragment(arguments);
				}
			}
		}
		renderDashboard();
	}

	/**
	 * Builds items in a fixed order: all favorites before non-favorites, then by supportedTypes
	 * order within each group, then by device-list order within each type. An EnergyLink
	 * contributes whatever items EnergyLinkModel returns. Every other device contributes one item,
	 * whose value is null when its reading is the sentinel; renderDashboard shows such an item as
	 * a no-data tile.
	 */
	private static List<DashboardItem> buildDashboardItems() {
		final List<DashboardItem> finalList = new ArrayList<>();
		final List<DeviceType> typeList = new ArrayList<>();
		int nrDevices = 0;

		String value;

		// Group the devices so favorites come first
		Map<DeviceType, Map<Boolean, List<DaldeVioDevice>>> devices = groupDevicesByType();
		for (boolean isFavorite : new boolean[]{true, false}) {
			for (DeviceType deviceType : supportedTypes) {
				for (DaldeVioDevice device : devices.get(deviceType).get(isFavorite)) {
					if (device instanceof EnergyLink) {
						EnergyLinkModel energyLinkModel = new EnergyLinkModel((EnergyLink)device);
						finalList.addAll(energyLinkModel.getDashboardItems());
					} else {

						final DashboardItem it;
						switch (device.getDeviceType()) {
							case EnergyMeter:
								EnergyMeter energyMeter = (EnergyMeter) device;
								// Example: a power of 1500 gives "1500 W"; Integer.MIN_VALUE gives
								// null, and no unit is appended.
								int watt = energyMeter.getPower();
								value = DashboardItem.formatInt(watt);
								if (value != null) value += " W";
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							case HeatLink:
								HeatLink heatlink = (HeatLink) device;
								if (heatlink != null && heatlink.getTargetTemperature() != null) {
									value = null;
									// A positive target temperature is shown; otherwise the room
									// setpoint is used. With zero decimals no minimum fraction is
									// set, so a setpoint of 19.5 formats as 19,5°C.
									if (heatlink.getTargetTemperature() > 0) {
										value = DashboardItem.formatDouble(heatlink.getTargetTemperature(), 0) + "°C";
									}
									else {
										value = DashboardItem.formatDouble(heatlink.getRoomSetpoint(), 0) + "°C";
									}
								} else {
									value = null;
								}
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							case Thermometer:
								Thermometer thermometer = (Thermometer) device;
								double temperature = thermometer.getTemperature();
								value = DashboardItem.formatDouble(temperature, 0);
								if (value != null) value += "°C";
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							case UvMeter:
								UvMeter uvMeter = (UvMeter) device;
								double uv = uvMeter.getUvIndex();
								value = DashboardItem.formatDouble(uv, 0);
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							case RainMeter:
								RainMeter rm = (RainMeter) device;
								double mm = rm.getMillimeters();
								// One minimum decimal is kept: 2 gives "2,0 mm". Up to three
								// fraction digits are allowed, so 0.25 gives "0,25 mm".
								value = DashboardItem.formatDouble(mm, 1);
								if (value != null) value += " mm";
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							case WindMeter:
								WindMeter wm = (WindMeter) device;
								double speed = wm.getWindSpeed();
								value = DashboardItem.formatDouble(speed, 1);
								if (value != null) {
									value += " ";
									WindSpeedUnit unit = wm.getWindSpeedUnit();
									DaldeVioApplication app = DaldeVioApplication.getInstance();
									// The unit text comes from string resources. When the unit is
									// null, only the space is appended, for example "3,0 ".
									if (unit != null) switch (unit) {
										case MeterPerSecond:
											value += app.getString(R.string.m_s);
											break;
										case KilometerPerHour:
											value += app.getString(R.string.km_h);
											break;
										case Beaufort:
											value += app.getString(R.string.bft);
											break;
										case Knots:
											value += app.getString(R.string.kts);
											break;
									}
								}
								it = new DashboardItem(device.getDeviceType(), device.getName(), value, device);
								break;
							default:
								it = null;
						}
						finalList.add(it);
					}
					// Counts devices rather than items, so an EnergyLink with several items counts
					// only once toward the limit of four below.
					typeList.add(device.getDeviceType());
					nrDevices++;
					}
				}
		}

		// If there is room, add a placeholder item for each unused type except EnergyLink and HeatLink
		if (nrDevices < 4 && DaldeVioApplication.getInstance().getDevices() != null) {
			for (DeviceType type : supportedTypes) {
				if (!typeList.contains(type) && type != DeviceType.EnergyLink && type != DeviceType.HeatLink) {
					finalList.add(new DashboardItem(type, null, null, null));
				}
			}
		}

		return finalList;
	}

	/**
	 * Renders only while the fragment is visible. Otherwise it posts a RenderRunnable that calls
	 * back here after 10 ms, so attempts repeat until the fragment becomes visible or loses its
	 * activity.
	 */
	final void renderDashboard() {
		if (isVisible()) {

			defaultDevice = null;

			Log.d("Home", "Rendering dashboard.");

			/* Render the awareness view */
			awarenessView.render();

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout tile;

			/* Erase and hide the layout */
			dynamicLayout.removeAllViews();
			// The row is cleared and hidden first and becomes visible again only when a tile is
			// added. With no connection info or no items, it stays empty and hidden.
			dynamicLayout.setVisibility(View.GONE);

			final DaldeVioApplication app =  DaldeVioApplication.getInstance();
			if (app.getConnectionInfo() == null) return;

			for (DashboardItem item : buildDashboardItems()) {

				if (item.getName() == null) {
					DeviceType deviceType = item.getDeviceType();

						tile = (LinearLayout) inflater.inflate(R.layout.dashboard_awareness_item, null);

						// Each tile takes a quarter of the fragment's width, so four tiles fill
						// the screen and any further tiles are reached by scrolling.
						tile.setLayoutParams(new ViewGroup.LayoutParams((getView().getWidth() / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
						((ImageView) tile.findViewById(R.id.item_icon)).setImageResource(DeviceHelper.getTypeListIconId(deviceType));
						((ImageView) tile.findViewById(R.id.item_icon)).setColorFilter(new LightingColorFilter(Color.WHITE, 0xFF8A8A8A));
						((TextView) tile.findViewById(R.id.item_text)).setVisibility(View.GONE);
						dynamicLayout.addView(tile);
						dynamicLayout.setVisibility(View.VISIBLE);

				} else {
					String dataOrServiceMsg = item.getValue();
					String typeName = item.getName();
					DaldeVioDevice device = item.getDevice();

					// The first named tile that is not a HeatLink becomes the default selection,
					// which is used at the end of this pass.
					if (defaultDevice == null && !device.getDeviceType().equals(DeviceType.HeatLink)) {
						defaultDevice = device;
					}
					// A null value selects the no-data layout, which shows only the name.
					if (dataOrServiceMsg == null) {
						tile = (LinearLayout) inflater.inflate(R.layout.dashboard_dynamic_nodata_item,  null);
						tile.setLayoutParams(new ViewGroup.LayoutParams((getView().getWidth() / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
						((TextView) tile.findViewById(R.id.item_text)).setText(typeName);
					} else {
						tile = (LinearLayout) inflater.inflate(R.layout.dashboard_dynamic_item, null);
						tile.setLayoutParams(new ViewGroup.LayoutParams((getView().getWidth() / 4), ViewGroup.LayoutParams.WRAP_CONTENT));
						((TextView) tile.findViewById(R.id.item_value)).setText(dataOrServiceMsg);
						((TextView) tile.findViewById(R.id.item_text)).setText(typeName);
					}

					/* Check if we should open the details screen */
					if(selectedDevice != null && device == DeviceReferenceHelper.getDeviceForReference(selectedDevice)) {
						/* Highlight the selected tile */
						tile.setBackgroundResource(R.drawable.ab_transparent_example);
						// The selected tile is matched by identity against the device resolved
						// from the saved reference. In a two-pane layout the row scrolls to that
						// tile after a favorite update. The scroll is posted 10 ms later so the
						// new tile has been laid out. The tile's details are opened only when the
						// secondary frame is still empty.
						if (hasSecondaryFrame()) {
							if(this.favoriteUpdated) {
								Handler h = new Handler();
								h.postDelayed(new ScrollToDeviceRunnable(this, device), 10);
								this.favoriteUpdated = false;
							}
							if (getActivity().getSupportFragmentManager().findFragmentById(R.id.secondary_frame) == null) {
								DeviceHelper.openDetailsScreen(getActivity(), device, getArguments());
							}
						}
					}

					/* Attach listener to the tile */
					if(device != null) {
						// Tiles without a device get no listeners.
						tile.setOnClickListener(new DeviceClickListener(this, device));
						tile.setOnLongClickListener(new DeviceLongClickListener(this, device));
					}

					/* Add the device to the container view and link is to this dashboard item */
					tile.setTag(device);
					// The device tag set just before this lets ScrollToDeviceRunnable find the
					// tile with findViewWithTag.
					dynamicLayout.addView(tile);

					/* Show the dynamic layout */
					dynamicLayout.setVisibility(View.VISIBLE);
				}
			}

			// Cleared so that only the render triggered by a favorite broadcast scrolls the row.
			favoriteUpdated = false;

			//jump to 1st fav device at launch, or else just the first device
			if (defaultDevice != null && selectedDevice == null && hasSecondaryFrame()) {
				// In a two-pane layout with nothing selected, the default device becomes selected
				// and the dashboard renders again. That second pass highlights the tile and opens
				// its details. It does not recurse further because selectedDevice is now set.
				selectedDevice = new DeviceReference(defaultDevice);
				renderDashboard();
			}
		} else {
			Log.d("Home", "Would render dashboard, but screen is invisible. Activity = " + getActivity());
			//start a refresh attempt after a small delay, in case we were not visible yet by performing the update
			if (getActivity() != null) {
				Handler h = new Handler();
				h.postDelayed(new RenderRunnable(this), 10);
			}
		}
	}

	/**
	 * Every supported type gets both a favorite and a non-favorite list, even when empty, so
	 * buildDashboardItems can index the map without null checks. A null device list leaves every
	 * list empty, and devices of other types are dropped.
	 */
	private static Map<DeviceType, Map<Boolean, List<DaldeVioDevice>>> groupDevicesByType() {
		Map<DeviceType, Map<Boolean, List<DaldeVioDevice>>> groupedDevices = new HashMap<>();
		List<DeviceType> supportedTypesList = Arrays.asList(supportedTypes);
		for (DeviceType type : supportedTypesList) {
			Map<Boolean, List<DaldeVioDevice>> group = new HashMap<>();
			group.put(true, new ArrayList<DaldeVioDevice>());
			group.put(false, new ArrayList<DaldeVioDevice>());
			groupedDevices.put(type, group);
		}
		List<DaldeVioDevice> devices = DeviceList.getInstance().getDevices2();
		if (devices != null) {
			for (DaldeVioDevice device : devices) {
				if (supportedTypesList.contains(device.getDeviceType())) {
					groupedDevices.get(device.getDeviceType()).get(device.isFavorite()).add(device);
				}
			}
		}
		return groupedDevices;
	}

	/**
	 * Detects the two-pane layout: true only when the activity exists and its layout contains the
	 * secondary frame.
	 */
	final boolean hasSecondaryFrame() {
		if (getActivity() == null) {
			return false;
		}
		return getActivity().findViewById(R.id.secondary_frame) != null;
	}

	/**
	 * Receives status updated of devices
	 */
	private final class StatusReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("Home", "getting broadcast action: " + intent.getAction());

			// Broadcasts that arrive while the fragment is not visible are ignored.
			if (!isVisible()) {
				return;
			}

			if (intent.getAction().equals("nl.daldevio.android.SMSCREDITS_UPDATED")) {
				int credits = DaldeVioApplication.getInstance().getLastPreset();
				// Alerts only for zero or negative credits; Integer.MIN_VALUE is excluded as the
				// sentinel. Example: 0 notifies, MIN_VALUE does not. The fixed id 0 makes a later
				// alert replace an earlier one. This action returns without re-rendering.
				if (credits <= 0 && credits != Integer.MIN_VALUE) {
					Log.d("Home", "credits remaining: " + credits);
					//alert user
					NotificationManager mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
					mBuilder.setSmallIcon(R.drawable.ic_stat_daldevio);
					mBuilder.setContentTitle("DaldeVio SMS");
					mBuilder.setContentText(DashboardFragment.this.getString(R.string.notif_sms_no_credits_notification));
					mBuilder.setAutoCancel(true);
					mNotificationManager.notify(0, mBuilder.build());
				}
				return;
			}
			// Set before rendering because renderDashboard reads it to decide whether to scroll
			// and then clears it. It is true only for FAVORITE_UPDATED.
			DashboardFragment.this.favoriteUpdated = intent.getAction().equals("nl.daldevio.android.FAVORITE_UPDATED");
			renderDashboard();

			if (intent.getAction().equals("nl.daldevio.android.CLOUD_CHECKED")) {
				Log.d("Home", "nl.daldevio.android.CLOUD_CHECKED");
				List<RemoteDaldeVio> cloudList = CloudState.getInstance().getListOfHomeWizards();
				// The remote-device list is shown only when at least one remote device is known;
				// otherwise standard navigation is restored.
				setupCloudMenu(cloudList != null && !cloudList.isEmpty());
			}
		}
	}
}
