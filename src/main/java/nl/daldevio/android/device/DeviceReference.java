/*
 * Small parcelable pointer to a device: its type, id and name. It is built from a DaldeVioDevice,
 * from a Parcel or field by field through the setters. The parcel format is type as Serializable,
 * then id, then name.
 */
package nl.daldevio.android.device;

import android.os.Parcel;
import android.os.Parcelable;

import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;

public class DeviceReference implements Parcelable {
	
	private DeviceType deviceType;
	private int deviceId;
    private String deviceName;

    public DeviceReference() {        
    }

    /**
     * A null device leaves the defaults in place: null type, id 0 and null name.
     */
    public DeviceReference(DaldeVioDevice device) {
    	if (device != null) {
    		deviceType = device.getDeviceType();
    		deviceId = device.getId();
            deviceName = device.getName();
        }
    }

	public final DeviceType getDeviceType() {
		return deviceType;
	}
	
	public final void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public final int getDeviceId() {
		return deviceId;
	}
	
	public final void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

    public final String getDeviceName() {
        return deviceName;
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Android finds this field by name when it unparcels instances; the implementation is
     * DeviceReferenceCreator.
     */
    public static final Creator<DeviceReference> CREATOR = new DeviceReferenceCreator();

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeSerializable(deviceType);
		destination.writeInt(deviceId);
        destination.writeString(deviceName);
    }

    /**
     * A null source leaves the same defaults as the no-argument constructor. Reads follow the
     * order of writeToParcel.
     */
    public DeviceReference(Parcel source) {
    	if (source != null) {
			deviceType = (DeviceType) source.readSerializable();
			deviceId = source.readInt();
            deviceName = source.readString();
        }
	}

	@Override
	public int describeContents() {
		return 0;
	}

    @Override
    public String toString() {
        return "DeviceReference{" +
               "deviceType=" + deviceType +
               ", deviceId=" + deviceId +
               ", deviceName='" + deviceName + '\'' +
               '}';
    }
}
