package nl.daldevio.android.device;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.device.asun.AsunListItem;
import nl.daldevio.android.device.brel.BrelListItem;
import nl.daldevio.android.device.camera.CameraListItem;
import nl.daldevio.android.device.dimmer.DimmerRow;
import nl.daldevio.android.device.energy.EnergyMeterRow;
import nl.daldevio.android.device.hue.row.HueSwitchRow;
import nl.daldevio.android.device.loxx.LoxxListItem;
import nl.daldevio.android.device.radiator.RadiatorRow;
import nl.daldevio.android.device.rain.RainMeterItem;
import nl.daldevio.android.device.remoterow.RemoteDeviceRow;
import nl.daldevio.android.device.scene.SceneListItem;
import nl.daldevio.android.device.sensor.SensorListItem;
import nl.daldevio.android.device.settings.VirtualSwitchListItem;
import nl.daldevio.android.device.smartled.base.row.SmartLedRow;
import nl.daldevio.android.device.somfy.SomfyListItem;
import nl.daldevio.android.device.switchedit.SwitchListItem;
import nl.daldevio.android.device.thermometer.ThermometerItem;
import nl.daldevio.android.device.uvmeter.UvMeterListItem;
import nl.daldevio.android.device.wind.WindMeterDevice;
import nl.daldevio.android.list.RowListAdapter;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Camera;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Remote;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.exceptions.IOException;

/**
 * Turns a device list into list rows through a RowFactory, with a header row each time the
 * category changes. rowsByDevice maps each device to its row and is rebuilt together with the
 * rows.
 */
public class DeviceListAdapter extends RowListAdapter {

	protected DeviceReference selectedReference;
	protected HashMap<DaldeVioDevice, ListRow> rowsByDevice;
	private List<DaldeVioDevice> devices;
	protected RowFactory rowFactory;
	
	/**
	 * Creates an adapter for a list of devices; rows are built right away when a row factory is given.
	 * 
	 * @param devices a list of devices
	 */
	public DeviceListAdapter(Context context, List<DaldeVioDevice> devices, RowFactory rowFactory) {
		super(context);
		selectedReference = null;
		rowsByDevice = new HashMap<DaldeVioDevice, ListRow>();
		
		this.devices = devices;
		this.rowFactory = rowFactory;
		// With a null factory no rows are built here, so a subclass must build them.
		if (rowFactory != null) {
			buildRows(devices);
		}
	}
	
	public final String getDeviceName(int position) {
		
		// position must not be negative. Positions past the end give "".
		if(devices != null && devices.size() > position) {
			return devices.get(position).getName();
		}
		
		return "";
	}
	
	public final String getDeviceIdString(int position) {
		
		if(devices != null && devices.size() > position) {
			return String.valueOf(devices.get(position).getId());
		}
		
		return "-1";
	}
	
	public final void setSelectedDevice(DaldeVioDevice deviceToSelect) {
		Log.d("DeviceListA", "Set selected device to "+ deviceToSelect);
		// The selection is stored as a DeviceReference and resolved again on each rebuild, and the
		// matching row is then created selected. null clears the selection.
		selectedReference = deviceToSelect == null ? null : new DeviceReference(deviceToSelect);
		try {
			reloadRows();
		}
		catch(IOException ex) {
			/* ignore */
		}
	}

	/**
	 * Replaces the device list and rebuilds every row from it.
	 */
	public final void setDevices(List<DaldeVioDevice> devices) throws IOException {
		this.devices = devices;
		reloadRows();
	}
	
	public final List<DaldeVioDevice> getDevices() {
		return devices;
	}
	
	public final void refresh() {
		try {
			reloadRows();
		}
		catch (IOException ex) {
			/* ignore */
		}
	}
	
    /**
     * True when some device of the category is not a favorite, and false for an empty or null
     * list. buildRows uses it to choose a CategoryTitleRow over a plain header.
     */
    protected final boolean hasUnfavorite(DeviceCategory category)
    {
    	if (devices != null) {
	        Iterator<DaldeVioDevice> iterator = devices.iterator();
	        while(iterator.hasNext()) {
	        	DaldeVioDevice daldeVioDevice = iterator.next();
	            DeviceCategory objectCategory = DeviceCategory.fromDeviceType(daldeVioDevice.getDeviceType());
	            
	            if (objectCategory == category && !daldeVioDevice.isFavorite()) {
	                return true;
	            }
	        }
    	}
        
        return false;
    }
	
	/**
	 * Execute whenever data sets change.
	 */
    private void reloadRows() throws IOException {
		buildRows(devices);
	}
    
	/**
	 * Build a list of rows from a list of devices.
	 * 
	 * @param devices
	 */
	protected void buildRows(List<DaldeVioDevice> devices) {
		// Both are cleared first. With no devices or no factory the list stays empty.
		rowsByDevice.clear();
		this.clearListRows();
		
		if(devices != null && rowFactory != null) {
			/* Try to find the selected device in the current list of devices. */
			DaldeVioDevice foundDevice = this.selectedReference != null ? DeviceReferenceHelper.getDeviceForReference(this.selectedReference) : null;
			DeviceCategory group = null;
		
			/* Place devices into the list, grouped by category. */
			for(DaldeVioDevice current : devices) {
				/* Decide whether to skip this device if not visible. */
				if(!this.rowFactory.isDeviceVisible(current) && !this.rowFactory.supportsType(current.getDeviceType()) && !this.rowFactory.isDraggable())
					continue;

				/* Get current category. */
				DeviceCategory category = DeviceCategory.fromDeviceType(current.getDeviceType());
				if(this.rowFactory.isGrouped() && category != group) {
					// A CategoryTitleRow, which gets the factory's click listener, is used only in
					// selectable lists for a category that still has non-favorite devices.
					if(rowFactory.isSelectable() && hasUnfavorite(category)) {
						this.addListRow(new CategoryTitleRow(category, getCategoryTitle(category), this.rowFactory.isCategoryGrouped(category), this.rowFactory.getClickListener()));
					}
					else {
						this.addListRow(new DeviceCategoryItem(category, getCategoryTitle(category)));
					}

					group = category;
				}
				
				if(this.rowFactory.isDeviceVisible(current)) {
					/* Create the row and add it to the list and the mapping (if already present, overwrite).						 */
					ListRow row = this.rowFactory.createSelectableRow(current, current == foundDevice);
					this.rowsByDevice.put(current, row);	
					this.addListRow(row);
				}
			}
		}
	}
	
    
    protected String getCategoryTitle(DeviceCategory category) {
        // category must not be null, since switching on a null enum throws NullPointerException.
        // Categories not listed get an unlocalized fallback title.
        switch(category) {
        	case BlindsCurtains:
        		return this.getContext().getString(R.string.cat_blinds_curtains);
        	case Energy:
        		return this.getContext().getString(R.string.cat_energy_meters);
        	case Heating:
        		return this.getContext().getString(R.string.cat_heating);
        	case Scene:
        		return this.getContext().getString(R.string.cat_scenes);
        	case SwitchesLights:
        		return this.getContext().getString(R.string.cat_switches_lights);
        	case Awareness:
        		return this.getContext().getString(R.string.cat_awareness);
        	case Weather:
        		return this.getContext().getString(R.string.cat_weather);
        	default:
        		return "Unknown category [" + category.toString() + "]";
        }
    }
	
	public final ListRow getRow(DaldeVioDevice device) {

		// Returns null for a device with no row. That covers devices that are not visible, rows
		// not yet built, and rows built by EditListAdapter, which fills no map.
		if(this.rowsByDevice.containsKey(device))
		{
			return this.rowsByDevice.get(device);
		}
		
		return null;
	}
	
	/**
	 * Default factory creating a row for each supported device type.
	 */
	public static class DefaultRowFactory implements RowFactory {
		
		private SeekBar.OnSeekBarChangeListener seekBarListener;
		private View.OnClickListener clickListener;
		
		public DefaultRowFactory(View.OnClickListener clickListener, SeekBar.OnSeekBarChangeListener seekBarListener) {
			this.clickListener = clickListener;
			this.seekBarListener = seekBarListener;
		}
		
		@Override
		public final View.OnClickListener getClickListener() {
			return this.clickListener;
		}
		
		public ListRow createRow(DaldeVioDevice device) {
			Log.d("DeviceListA","device type ="+device.getDeviceType()+ "device name = "+device.getName());
			// Each case casts to the class matching the device type, so a device whose class does
			// not match throws ClassCastException. Virtual uses the Switch row, DimmerSocket and
			// Dimmer share DimmerRow, and EnergySocket uses SwitchListItem. Unhandled types return
			// null.
			switch(device.getDeviceType()) {
				case EnergyMeter:
					return new EnergyMeterRow((EnergyMeter) device);
				case RainMeter:
					return new RainMeterItem((RainMeter)device);
				case Thermometer:
					return new ThermometerItem((Thermometer)device);
				case UvMeter:
					return new UvMeterListItem((UvMeter)device);
				case WindMeter:
					return new WindMeterDevice((WindMeter)device);
				case Smart2chLedLight:
					Log.d("DeviceListA","we have a led light"+device.toString());
					return new SmartLedRow((Smart2ChLedLight)device, this.clickListener);
				case Smart5chLedLight:
					Log.d("DeviceListA","we have a 5 channel led light"+device.getDeviceType());
					return new nl.daldevio.android.device.smartled.listrow.SmartLedRow((Smart5ChLedLight)device, this.clickListener);
				case Remote:
					Log.d("DeviceListA","remote: "+device.getDeviceType());
					return new RemoteDeviceRow((Remote)device);
				case Switch:
					return new SwitchListItem((Switch) device, clickListener);
				case Virtual:
					return new VirtualSwitchListItem((Switch) device, clickListener);
				case DimmerSocket:
					return new DimmerRow((DimmerSocket) device, this.clickListener);
				case Dimmer:
					return new DimmerRow((Dimmer) device, this.clickListener); 
				case AsunSwitch:
					return new AsunListItem((AsunSwitch)device, this.clickListener);
				case Scene:
					return new SceneListItem((Scene)device, clickListener);
				case Somfy:
					return new SomfyListItem((Somfy)device, clickListener);
				case Sensor:
					return new SensorListItem((Sensor)device);
				case Camera:
					return new CameraListItem((Camera)device);
				case HueSwitch:
					Log.d("DeviceListA","HUESWITCH");
					return new HueSwitchRow((HueSwitch)device);
				case Loxx:
					return new LoxxListItem((Loxx)device, clickListener);
				case RadiatorValve:
					return new RadiatorRow((RadiatorValve)device, clickListener);
				case Brel:
					return new BrelListItem((Brel)device, clickListener);
				case EnergySocket:
					return new SwitchListItem((EnergySocket)device,this.clickListener);
				default:
					Log.d("DeviceListA", "Empty: " +device.getDeviceType());
					return null;
			}
		}

		@Override
		public ListRow createSelectableRow(DaldeVioDevice device, boolean selected) {
			ListRow row = this.createRow(device);
			// Selection is applied only when a row was created; null is passed on.
			if(row != null)
				row.setSelected(selected);
			
			return row;
		}

		/**
		 * These defaults make every device visible, so buildRows never skips one. Lists are
		 * grouped but not selectable.
		 */
		@Override
		public boolean isGrouped() {
			return true;
		}
		
		@Override
		public boolean isCategoryGrouped(DeviceCategory category) {
			return false;
		}

		@Override
		public boolean supportsType(DeviceType type) {
			return false;
		}

		@Override
		public boolean isDeviceVisible(DaldeVioDevice device) {
			return true;
		}
		
		@Override
		public boolean isSelectable() {
			return false;
		}
		
		@Override
		public boolean isDraggable() {
			return true;
		}
	}
	
	/**
	 * Class handling the conversion from a list of DaldeVioDevices for a specific device type
	 * to a list of specific ListRows, each of which is capable of displaying and interacting
	 * with the device.
	 *
	 */
	public static interface RowFactory {
		/**
		 * Create a new selectable ListRow for converting device to row representation.
		 * @param device the device to create the ListRow for.
		 * @param selected whether or not the device should be selected.
		 * @return an implementation of ListRow.
		 */
		ListRow createSelectableRow(DaldeVioDevice device, boolean selected);
		
		/**
		 * Returns whether the list is grouped by means of category title rows (as opposed to
		 * being a flat list).
		 */
		boolean isGrouped();

		/**
		 * Returns whether a category is currently grouped (isGrouped() returns true, otherwise
		 * not relevant).
		 */
		boolean isCategoryGrouped(DeviceCategory category);

		/**
		 * Returns true if the device type is supported by the row factory, false otherwise (used
		 * to filter out unsupported device types).
		 */
		boolean supportsType(DeviceType type);

		/**
		 * Returns true if the specified device should be displayed, false otherwise.
		 */
		boolean isDeviceVisible(DaldeVioDevice device);
		
		/**
		 * Returns true if devices in the list can be selected, false otherwise.
		 */
		boolean isSelectable();
		
		/**
		 * Returns true if every device takes part in the category grouping, also when it is not displayed.
		 */
		boolean isDraggable();

		/**
		 * Returns the click listener passed to the created rows.
		 */
		View.OnClickListener getClickListener();
	}
}
