/*
 * A list preference for choosing one device, whose entries and values come from a
 * PickerDeviceAdapter over a device list narrowed by DeviceFilter to a fixed set of device types.
 * Each row's view carries a DeviceRow tag. A click on a row records the device, redraws the radio
 * buttons and passes the device to selectDevice. selectDevice commits the selection and summary
 * only if the change listener accepts it. The adapter and hasMatchingDevices share one filter,
 * which getFilter creates lazily.
 */
package nl.daldevio.android.device;

import android.content.Context;
import android.content.DialogInterface;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.data.devices.DeviceList;
import nl.daldevio.android.data.devices.json.DeviceCategory;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.exceptions.IOException;

/**
 * Preference that allows the user to pick a Daldevio device.
 */
public abstract class AbstractDevicePickerPreference extends ListPreference implements DialogInterface.OnCancelListener{

	/**
	 * Log tag.
	 */
	private static final String TAG = "AbstractDevicePickerPreference";

	/**
	 * List of types this list adapter should use
	 */
	private List<DeviceType> deviceTypes;

	/**
	 * List of devices showed
	 */
	private List<DaldeVioDevice> devices;

	/**
	 * Selected device
	 */
	private DaldeVioDevice selectedDevice;
	
	/**
	 * Design adapter that creates the list views and sets their behavior.
	 */
	private PickerDeviceAdapter adapter;
	
	/**
	 * Stays null until getFilter first runs; the adapter constructors call it, so building an
	 * adapter creates it.
	 */
	private DeviceListAdapter.RowFactory filter;

	/**
	 * Device picker preference used to push design and restrict device types.
	 */
	public AbstractDevicePickerPreference(Context context,
			AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Device picker preference used to push design and restrict device types.
	 */
	public AbstractDevicePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// If the adapter cannot be built, the error is logged and the adapter stays null.
		// getEntries and getEntryValues then return empty arrays, and setSelectedDevice skips the
		// adapter.
		try {
			adapter = new PickerDeviceAdapter(getContext());
		} catch (Exception ioe) {
			Log.e(TAG, "Could not create device adapter", ioe);
		}
		setOnPreferenceChangeListener(new DevicePickerChangeListener(this));
	}

	/**
	 * Device picker preference used to push design and restrict device types.
	 */
	public AbstractDevicePickerPreference(Context context) {
		super(context);
		try {
			adapter = new PickerDeviceAdapter(getContext());
		} catch (Exception ioe) {
			Log.e(TAG, "Could not create device adapter", ioe);
		}
		setOnPreferenceChangeListener(new DevicePickerChangeListenerAlt(this));
	}

	/**
	 * Getter for the deviceTypes field.
	 * @return the deviceTypes
	 */
	public final List<DeviceType> getDeviceTypes() {
		return deviceTypes;
	}

	/**
	 * Setter for the deviceTypes field.
	 * @param deviceTypes the deviceTypes to set
	 */
	public final void setDeviceTypes(List<DeviceType> deviceTypes) {
		this.deviceTypes = deviceTypes;
	}

	/**
	 * Getter for the devices field.
	 * @return the devices
	 */
	public final List<DaldeVioDevice> getDevices() {
		return devices;
	}

	/**
	 * Setter for the devices field.
	 * @param devices the devices to set
	 */
	public final void setDevices(List<DaldeVioDevice> devices) {
		this.devices = devices;
		// The adapter is rebuilt over the new list. On IOException the old adapter remains, though
		// the devices field already holds the new list.
		try {
			adapter = new PickerDeviceAdapter(getContext(), devices);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		View view = holder.itemView;
		TypedValue value = new TypedValue();
		// The theme's selectableItemBackground gives the preference row the platform's standard
		// touch feedback.
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);
	}

	/**
	 * Getter for the selectedDevice field.
	 * @return the selectedDevice
	 */
	public final DaldeVioDevice getSelectedDevice() {
		return selectedDevice;
	}

	/**
	 * Setter for the selectedDevice field.
	 * @param selectedDevice the selectedDevice to set
	 */
	public final void setSelectedDevice(final DaldeVioDevice selectedDevice) {
		this.selectedDevice = selectedDevice;

		//Update summary for display
		if(selectedDevice!=null){
			setSummary(selectedDevice.getName());
		}
		
		if(adapter!=null){
			adapter.setSelectedDevice(selectedDevice);
		}
	}

	@Override
	public CharSequence[] getEntries() {
		// Entries are rebuilt from the adapter on every call. Index i here names the same device
		// as index i of getEntryValues.
		CharSequence[] entries = new CharSequence[adapter != null ? adapter.getCount() : 0];
		for (int i = 0 ; i < entries.length; i++) {
			entries[i] = adapter.getDeviceName(i);
		}
		return entries;
	}

	@Override
	public CharSequence[] getEntryValues() {
		// Values are device id strings in adapter order, so findIndexOfValue maps a stored id back
		// to the name at the same index.
		CharSequence[] entryValues = new CharSequence[adapter != null ? adapter.getCount() : 0];
		for (int i = 0; i < entryValues.length; i++) {
			entryValues[i] = adapter.getDeviceIdString(i);
		}
		return entryValues;
	}
	
	@Override
	public CharSequence getSummary() {
		return super.getSummary();
	}
	
	@Override
	public String getValue() {
		return super.getValue();
	}
	
	@Override
	public CharSequence getEntry() {
		return super.getEntry();
	}
	
	@Override
	public int findIndexOfValue(String value) {
		return super.findIndexOfValue(value);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
	}

	public DeviceListAdapter.RowFactory getFilter() {
		if (filter == null) {
			filter = new DeviceFilter();
		}
		return filter;
	}

	/**
	 * Counts over the application's whole device list, not the adapter's list. An empty list gives
	 * a count of 0 and so false.
	 */
	public boolean hasMatchingDevices() {
		final DeviceListAdapter.RowFactory filter = getFilter();
		final List<DaldeVioDevice> devices = DaldeVioApplication.getInstance().getDevices();

		int count = 0;
		for (DaldeVioDevice device : devices) {
			if (filter.isDeviceVisible(device)) {
				++count;
			}
		}

		return count > 0;
	}

	public final void selectDevice(DaldeVioDevice device) {
		// When the listener rejects the device, callChangeListener returns false, and
		// setSelectedDevice and its summary update are skipped.
		if (callChangeListener(device)) {
			setSelectedDevice(device);
		}
	}

	private final class DeviceFilter implements DeviceListAdapter.RowFactory {
		@Override
		public final boolean isDeviceVisible(final DaldeVioDevice device) {
			final DeviceType type = device.getDeviceType();
			// Only the type decides visibility: a Dimmer returns true, while any type not listed
			// falls out of the switch to false.
			switch (type) {
			case Switch:
			case Dimmer:
			case Scene:
			case Somfy:
			case AsunSwitch:
			case HueSwitch:
			case Virtual:
			case RadiatorValve:
			case Brel:
			case Loxx:
			case HeatLink:
			case DimmerSocket:
			case EnergySocket:
			case Smart2chLedLight:
			case Smart5chLedLight:
				return true;
			}

			return false;
		}

		@Override
		public final boolean isGrouped() {
			return true;
		}

		@Override
		public final boolean isCategoryGrouped(final DeviceCategory category) {
			return false;
		}

		@Override
		public final boolean supportsType(final DeviceType type) {
			return false;
		}

		@Override
		public final ListRow createSelectableRow(final DaldeVioDevice device, final boolean addShadow) {
			// The DeviceRow is later read back by getDeviceFromView through the row view's
			// R.id.TAG_Object tag.
			return new DeviceRow(device);
		}

		@Override
		public final View.OnClickListener getClickListener() {
			// No listener comes from the filter; PickerDeviceAdapter sets itself on each row in
			// getView.
			return null;
		}

		@Override
		public final boolean isSelectable() {
			return false;
		}

		@Override
		public final boolean isDraggable() {
			return false;
		}
	}

	private final class PickerDeviceAdapter extends DeviceListAdapter implements View.OnClickListener {
		public PickerDeviceAdapter(final Context context, final List<DaldeVioDevice> devices) throws IOException {
			super(context, devices, AbstractDevicePickerPreference.this.getFilter());
		}

		/**
		 * Without a list, the adapter reads its devices from the DeviceList singleton.
		 */
		public PickerDeviceAdapter(final Context context) throws IOException {
			super(context, DeviceList.getInstance().getDevices2(), AbstractDevicePickerPreference.this.getFilter());
		}

		@Override
		public final View getView(final int position, final View convertView, final ViewGroup parent) {
			final View view = super.getView(position, convertView, parent);
			Log.d(TAG, "getting view");

			// Every bound view, new or recycled, gets this adapter as its click listener.
			view.setOnClickListener(this);

			final DaldeVioDevice device = getDeviceFromView(view);
			if (device != null) {
				final RadioButton checkbox = (RadioButton) view.findViewById(R.id.ckbox);
				// Devices are compared by reference, so an equal but distinct device object shows
				// as unchecked.
				final boolean selected = AbstractDevicePickerPreference.this.selectedDevice == device;
				checkbox.setChecked(selected);
				// A non-clickable radio button leaves the tap to the row, so a click always goes
				// through onClick.
				checkbox.setClickable(false);
			}

			return view;
		}

		@Override
		public final void onClick(final View v) {
			final DaldeVioDevice device = getDeviceFromView(v);

			if (device != null) {
				// The field is set before notifyDataSetChanged, so the redraw already checks the
				// tapped row.
				AbstractDevicePickerPreference.this.selectedDevice = device;
				notifyDataSetChanged();
				selectDevice(device);
			}
		}

		private DaldeVioDevice getDeviceFromView(final View v) {
			final Object object = v.getTag(R.id.TAG_Object);
			// Views whose tag is not a DeviceRow yield null, and their clicks are ignored.
			return object != null && object instanceof DeviceRow ? ((DeviceRow) object).getDevice() : null;
		}
	}
}
