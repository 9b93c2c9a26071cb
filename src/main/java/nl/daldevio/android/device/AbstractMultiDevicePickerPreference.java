package nl.daldevio.android.device;

import android.content.Context;
import android.content.DialogInterface;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 * Preference that allows the user to pick multiple Daldevio devices.
 */
public abstract class AbstractMultiDevicePickerPreference extends DialogPreference implements DialogInterface.OnCancelListener{

	/**
	 * Log tag.
	 */
	private static final String TAG = "AbstractMultiDevicePickerPreference";

	/**
	 * List of types this list adapter should use
	 */
	private List<DeviceType> deviceTypes;

	/**
	 * List of devices showed
	 */
	private List<DaldeVioDevice> availableDevices = new ArrayList<DaldeVioDevice>();

	/**
	 * Selected devices
	 */
	private List<DaldeVioDevice> selectedDevices = new ArrayList<DaldeVioDevice>();

	/**
	 * Device picker preference used to push design and restrict device types.
	 */
	public AbstractMultiDevicePickerPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onBindViewHolder(PreferenceViewHolder holder) {
		super.onBindViewHolder(holder);

		View view = holder.itemView;
		TypedValue value = new TypedValue();
		getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
		view.setBackgroundResource(value.resourceId);
	}

	/**
	 * Builds a new list of ids in selection order, skipping null entries. Empty, never null, when
	 * the selection is null or empty.
	 */
	public final List<Integer> getSelectedIds(){
		List<Integer> ids = new ArrayList<Integer>();
		if(selectedDevices != null && !selectedDevices.isEmpty()){
			for(DaldeVioDevice device : selectedDevices){
				if(device != null){
					ids.add(device.getId());
				}
			}
		}

		return ids;
	}

	/**
	 * Getter for the selectedDevices field.
	 * @return the selectedDevices
	 */
	public final List<DaldeVioDevice> getSelectedDevices() {
		// Returns the stored list itself, so changes by the caller change the selection.
		return selectedDevices;
	}

	/**
	 * Setter for the selectedDevices field.
	 * @param selectedDevices the selectedDevices to set
	 */
	public final void setSelectedDevices(final List<DaldeVioDevice> selectedDevices) {
		// Stores the given list as is. With null, getSelectedDevices returns null while
		// getSelectedIds returns an empty list.
		this.selectedDevices = selectedDevices;

		Log.d(TAG, String.valueOf(selectedDevices));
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
	public final void setDeviceTypes(final List<DeviceType> deviceTypes) {
		this.deviceTypes = deviceTypes;
	}

	/**
	 * Getter for the availableDevices field.
	 * @return the availableDevices
	 */
	public final List<DaldeVioDevice> getAvailableDevices() {
		return availableDevices;
	}

	/**
	 * Setter for the availableDevices field.
	 * @param availableDevices the availableDevices to set
	 */
	public final void setAvailableDevices(final List<DaldeVioDevice> availableDevices) {
		// Stored as given, replacing the initial empty list; null is not replaced.
		this.availableDevices = availableDevices;
	}

	/**
	 * Cancelling does nothing, so both lists stay as they were.
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {}
}
