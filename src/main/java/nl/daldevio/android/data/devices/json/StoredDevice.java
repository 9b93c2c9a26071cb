/*
 * Holds a Gson-exposed reference to a device: its id, DeviceType, favorite flag and sort position.
 * The id, type and favorite getters are overridden to read these fields, so a StoredDevice can
 * stand in for a DaldeVioDevice. The copying constructor takes these values from an existing
 * device.
 */
package nl.daldevio.android.data.devices.json;

import com.google.gson.annotations.Expose;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class StoredDevice extends DaldeVioDevice {

	@Expose private DeviceType deviceType;
	@Expose private int deviceId;
	@Expose private boolean favorite;
	@Expose private int sortOrder;

	public StoredDevice(){
		// The sort position starts at the lowest int until a caller or Gson sets it.
		sortOrder=Integer.MIN_VALUE;
	}

	public StoredDevice(DaldeVioDevice device, int sortOrder){
		setDevice(device);
		setFavorite(device.isFavorite());
		setSortOrder(sortOrder);
	}

	private void setDevice(DaldeVioDevice device){
		setDevice(device.getId(), device.getDeviceType());
	}
	
	public void setDevice(int deviceId, DeviceType deviceType){
		this.deviceId = deviceId;
		this.deviceType = deviceType;
	}
	
	/**
	 * Takes the type as a database id and resolves it through DeviceType.fromDatabaseId.
	 */
	public void setDevice(int deviceId, int deviceType){
		this.deviceId = deviceId;
		this.deviceType = DeviceType.fromDatabaseId(deviceType);
	}

	@Override
	public DeviceType getDeviceType(){
		return deviceType;
	}

	@Override
	public int getId() {
		return deviceId;
	}

	@Override
	public void setId(int id) {
		// Sets both ids, because getId reads only the local field.
		super.setId(id);
		this.deviceId = id;
	}

	@Override
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
}
