/*
 * Keeps stored devices in seven lists, one per DeviceCategory, and routes each device to its list
 * by passing its DeviceType through DeviceCategory.fromDeviceType. Adding skips a device that is
 * already present by equals, and removing works on the same list. getAll merges every list into a
 * new one. Each list is a CopyOnWriteArrayList, so an iteration sees a snapshot even while another
 * call adds or removes.
 */
package nl.daldevio.android.data.devices.json;

import android.util.Log;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds stored devices, subdivided in specific categories:
 * blindsCurtains, energymeters, awareness (sensors + cameras) etc.
 */
public class DeviceStorage {

	/**
	 * Each list starts empty, so a newly built storage can take devices at once.
	 */
	@Expose private List<StoredDevice> awareness = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> energymeters = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> heating = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> weather = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> blindsCurtains = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> scenes = new CopyOnWriteArrayList<StoredDevice>();
	@Expose private List<StoredDevice> switchesLights = new CopyOnWriteArrayList<StoredDevice>();

	private String TAG = "DeviceFavorites";

	private String daldevioSerial = "";

	public DeviceStorage(){
		Log.d(TAG, "created new DeviceStorage()");
	}

	/**
	 * Returns the live backing list, not a copy, so changes made through it change the storage. A
	 * null category makes the switch throw NullPointerException.
	 */
	public List<StoredDevice> getList(DeviceCategory category){
		switch(category){
		case Awareness:
			return awareness;
		case BlindsCurtains:
			return blindsCurtains;
		case Energy:
			return energymeters;
		case Heating:
			return heating;
		case Scene:
			return scenes;
		case SwitchesLights:
			return switchesLights;
		case Weather:
			return weather;
		default:
			return null;
		}
	}

	public void add(StoredDevice device) {
		DeviceCategory category = DeviceCategory.fromDeviceType(device.getDeviceType());
		// If the device type maps to no category, the category here is null and getList then
		// throws.
		List<StoredDevice> allCategoryDevices = new ArrayList<StoredDevice>(getList(category));

		boolean alreadyContains = false;

		// Duplicates are found with equals, so a device equal to one already stored is ignored and
		// the list keeps the earlier instance.
		for(StoredDevice containedDevice: allCategoryDevices)
			if(containedDevice.equals(device))
				alreadyContains = true;
		if(!alreadyContains){
			getList(category).add(device);
			Log.d(TAG, "adding: " + device + " to: " + category + " index: " + allCategoryDevices.indexOf(device));
		}
	}

	/**
	 * The index is a position within that category's list, and an index out of range throws from
	 * the list.
	 */
	public StoredDevice get(DeviceCategory category, int index) {
		StoredDevice device = getList(category).get(index);
		Log.d(TAG, "returning " + device + " from list " + getList(category));
		return device;
	}

	/**
	 * Removes the first element equal to the device from its category list and reports whether one
	 * was found.
	 */
	public boolean remove(StoredDevice object){
		DeviceCategory category = DeviceCategory.fromDeviceType(object.getDeviceType());
		return getList(category).remove(object);
	}

	/**
	 * Builds a new list on each call, in a fixed order: awareness, scenes, switches and lights,
	 * energy, blinds and curtains, weather, heating. The devices in it are the same objects held
	 * in storage.
	 */
	public List<StoredDevice> getAll() {
		List<StoredDevice> allFavs = new ArrayList<StoredDevice>();
		allFavs.addAll(awareness);
		allFavs.addAll(scenes);
		allFavs.addAll(switchesLights);
		allFavs.addAll(energymeters);
		allFavs.addAll(blindsCurtains);
		allFavs.addAll(weather);
		allFavs.addAll(heating);
		return allFavs;
	}

	public void clear(DeviceCategory category){
		Log.d(TAG, "Clearing list for category: " + category);
		getList(category).clear();
	}

	public void clearAll() {
		for(DeviceCategory category :DeviceCategory.values()){
			clear(category);
		}
	}

	/**
	 * Returns the live BlindsCurtains list, which holds all four types mapped to that category.
	 */
	public List<StoredDevice> getSomfyDevices() {
		return blindsCurtains;
	}

	public String getDaldevioSerial() {
		return daldevioSerial;
	}

	public void setDaldevioSerial(String daldevioSerial) {
		this.daldevioSerial = daldevioSerial;
	}
}
