/*
 * Mutable carrier for every setting a device form may collect. It is parcelable, so it can travel
 * between Android components in intents and saved state. The no-argument constructor sets
 * defaults: empty strings, -1 for unset ids, slot, index and channel count, port "80", NONE for
 * both virtual protocols, and Integer.MIN_VALUE to mean no threshold override. writeToParcel and
 * the Parcel constructor define one shared field order, and CREATOR uses it to rebuild instances.
 * A new field must be added at the same position in both.
 */
package nl.daldevio.android.device;

import android.os.Parcel;
import android.os.Parcelable;

import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.device.SmokeSensorType;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.device.virtual.VirtualProtocol;

/**
 * Extends MarshallableParcelable and also declares Parcelable directly; the Parcelable contract is
 * implemented below.
 */
public class DeviceParcel extends MarshallableParcelable implements Parcelable {

	private String name;
	private String address;
	private String serialNumber;
	private int channel;
	private int groupId;
	private AsunSwitch.SwitchMode switchMode;
	private String firmwareVersion;
	private String port;
	private String host;
	private String path;
	private int pollInterval;
	/**
	 * Both port types stay null unless set. They are written as Serializable, so null survives a
	 * parcel round trip.
	 */
	private EnergyLink.EnergyLinkPortType primaryPortType;
	private EnergyLink.EnergyLinkPortType secondaryPortType;
	/**
	 * Left null by the constructor; null is also carried through the parcel.
	 */
	private MeterType meterType;
	private SmokeSensorType smokeSensorType;
	/**
	 * Not set in the constructor, so a new instance starts at 0, the Java default. The same holds
	 * for scale.
	 */
	private int offset;
	private int scale;
	/**
	 * Always four entries. The parcel code writes and reads exactly samples.length doubles, so
	 * changing the size changes the wire format.
	 */
	private double[] samples = new double[4];
    private int index = -1;
	/**
	 * Integer.MIN_VALUE is the "no override" sentinel; getThresholdOverride turns it into null.
	 */
	private int thresholdOverride;
	private int slot = -1;
	private int channelCount = -1;
	private int deviceId;
	private VirtualProtocol virtualProtocol;
	private String label;
	private String description;
	private VirtualProtocol secondaryVirtualProtocol;
	private String location;
    private String room;
    private String manufacturer;
    private String model;
    private String revision;
    private String build;
    private String owner;
    private String notes;

    /**
     * Repeats several field initializers and fills the rest. groupId and deviceId start at -1 and
     * switchMode starts at Normal.
     */
    public DeviceParcel() {
		pollInterval = 0;
		samples = new double[4];
	    index = -1;
	    slot = -1;
	    channelCount = -1;
	    name = "";
	    address = "";
	    serialNumber = "";
	    switchMode = AsunSwitch.SwitchMode.Normal;
	    channel = 0;
	    groupId = -1;
	    firmwareVersion = "";
	    port = "80";
	    host = "";
	    path = "";
	    deviceId = -1;
	    thresholdOverride = Integer.MIN_VALUE;
	    virtualProtocol = VirtualProtocol.NONE;
	    secondaryVirtualProtocol = VirtualProtocol.NONE;
	    label = "";
	    description = "";

        location = "";
        room = "";
        manufacturer = "";
        model = "";
        revision = "";
        build = "";

        owner = "";
        notes = "";

        meterType = null;
        smokeSensorType = null;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getAddress() {
		return address;
	}
	
	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Code and address share the address field. For example, setAddress("A") then setCode("B")
	 * makes getAddress() return "B".
	 */
	public final String getCode() {
		return address;
	}

	public final void setCode(String code) {
		this.address = code;
	}

	public final String getSerialNumber() {
		return serialNumber;
	}
	
	public final void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public final int getChannel() {
		return channel;
	}
	
	public final void setChannel(int channel) {
		this.channel = channel;
	}    
	
	public final int getDeviceId() {
		return deviceId;
	}

	public final void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
	
	public final int getGroupId() {
		return groupId;
	}

	public final void setGroupId(int groupId) {
		this.groupId = groupId;
	}    

	public final MeterType getMeterType() {
		return meterType;
	}

	public final void setMeterType(MeterType value) {
		this.meterType = value;
	}

	public final SmokeSensorType getSmokeSensorType() {
		return smokeSensorType;
	}

	public final void setSmokeSensorType(SmokeSensorType value) {
		this.smokeSensorType = value;
	}

	public final String getFirmwareVersion() {
		return firmwareVersion;
	}
	
	public final void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	
	public final String getPort() {
		return port;
	}

	public final void setPort(String port) {
		this.port = port;
	}

	public final String getHost() {
		return host;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final int getPollInterval() {
		return pollInterval;
	}

	public final void setPollInterval(int pollInterval) {
		this.pollInterval = pollInterval;
	}

	public final EnergyLink.EnergyLinkPortType getPrimaryPortType() {
		return primaryPortType;
	}
	
	public final void setPrimaryPortType(EnergyLink.EnergyLinkPortType primaryPortType) {
		this.primaryPortType = primaryPortType;
	}

	public final int getOffset() {
		return offset;
	}
	
	public final void setOffset(int offset) {
		this.offset = offset;
	}
	
	public final EnergyLink.EnergyLinkPortType getSecondaryPortType() {
		return secondaryPortType;
	}
	
	public final void setSecondaryPortType(EnergyLink.EnergyLinkPortType secondaryPortType) {
		this.secondaryPortType = secondaryPortType;
	}

	public final int getScale() {
		return scale;
	}
	
	public final void setScale(int scale) {
		this.scale = scale;
	}

	/**
	 * Boxes the value and uses null for the sentinel. A fresh instance returns null; after
	 * setThresholdOverride(5) it returns 5. Passing Integer.MIN_VALUE clears the override again.
	 */
	public final Integer getThresholdOverride() {
		if (thresholdOverride == Integer.MIN_VALUE) {
			return null;
		}
		return thresholdOverride;
	}
	
	public final void setThresholdOverride(int thresholdOverride) {
		this.thresholdOverride = thresholdOverride;
	}

	/**
	 * Valid indexes are 0 to 3. Any other index throws ArrayIndexOutOfBoundsException, as does
	 * setSample.
	 */
	public final double getSample(int index) {
		return samples[index];
	}
	
	public final void setSample(int index, double sample) {
		samples[index] = sample;
	}
	
    public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
	
	public final int getSlot() {
		return slot;
	}

	public final void setSlot(int slot) {
		this.slot = slot;
	}

	public final int getChannelCount() {
		return channelCount;
	}

	public final void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public final AsunSwitch.SwitchMode getSwitchMode() {
		return switchMode;
	}

	public final void setSwitchMode(AsunSwitch.SwitchMode switchMode) {
		this.switchMode = switchMode;
	}
	
	public final String getDescription() {
		return description;
	}
	
	public final void setDescription(String description) {
		this.description = description;
	}
	
	public final String getLabel() {
        return label;
    }
	
	public final void setLabel(String label) {
		this.label = label;
	}

    public final VirtualProtocol getVirtualProtocol() {
        return virtualProtocol;
    }

    public final void setVirtualProtocol(VirtualProtocol virtualProtocol) {
        this.virtualProtocol = virtualProtocol;
    }

    public final VirtualProtocol getSecondaryVirtualProtocol() {
        return secondaryVirtualProtocol;
    }

    public final void setSecondaryVirtualProtocol(VirtualProtocol secondaryVirtualProtocol) {
        this.secondaryVirtualProtocol = secondaryVirtualProtocol;
    }

	public final String getLocation() {
		return location;
	}
	
	public final void setLocation(String location) {
		this.location = location;
	}

    public final String getRoom() {
        return room;
    }

    public final void setRoom(String room) {
        this.room = room;
    }

    public final String getManufacturer() {
        return manufacturer;
    }

    public final void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public final String getModel() {
        return model;
    }

    public final void setModel(String model) {
        this.model = model;
    }

    public final String getRevision() {
        return revision;
    }

    public final void setRevision(String revision) {
        this.revision = revision;
    }

    public final String getBuild() {
        return build;
    }

    public final void setBuild(String build) {
        this.build = build;
    }

    public final String getOwner() {
        return owner;
    }

    public final void setOwner(String owner) {
        this.owner = owner;
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Android finds this public static field by name when it unparcels instances; the
     * implementation is DeviceParcelCreator.
     */
    public static final Creator<DeviceParcel> CREATOR = new DeviceParcelCreator();

	/**
	 * The write order here is the wire format, and the Parcel constructor must read in exactly
	 * this order. Enum fields go through writeSerializable, so they may be null.
	 */
	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(name);
		destination.writeString(address);
		destination.writeString(serialNumber);
		destination.writeSerializable(switchMode);
		destination.writeInt(channel);
		destination.writeInt(deviceId);
		destination.writeInt(groupId);
		destination.writeString(firmwareVersion);
		destination.writeString(port);
		destination.writeString(host);
		destination.writeString(path);
		destination.writeInt(slot);
		destination.writeInt(channelCount);
		destination.writeInt(pollInterval);
		destination.writeInt(offset);
		destination.writeInt(scale);
		destination.writeSerializable(primaryPortType);
		destination.writeSerializable(secondaryPortType);
		// The raw int is written, so the Integer.MIN_VALUE sentinel survives the round trip
		// unchanged.
		destination.writeInt(thresholdOverride);
		destination.writeSerializable(virtualProtocol);
		destination.writeSerializable(secondaryVirtualProtocol);
		destination.writeString(label);
		destination.writeString(description);

        destination.writeString(location);
        destination.writeString(room);
        destination.writeString(manufacturer);
        destination.writeString(model);
        destination.writeString(revision);
        destination.writeString(build);

        destination.writeString(owner);
        destination.writeString(notes);

        destination.writeSerializable(meterType);
        destination.writeSerializable(smokeSensorType);

        // Writes the four samples, then index, last. The reader mirrors this with its own array of
        // the same length.
        for (int i = 0; i < samples.length; i++) {
			destination.writeDouble(samples[i]);
		}
		destination.writeInt(index);

	}

	/**
	 * Field initializers run before this body, so samples is already a length-4 array when the
	 * loop fills it. Every read must match the order in writeToParcel. A mismatch shifts all later
	 * fields or fails on a wrong type.
	 */
	public DeviceParcel(Parcel source) {
		name = source.readString();
		address = source.readString();
		serialNumber = source.readString();
		// The cast leaves a null written value as null.
		switchMode = (AsunSwitch.SwitchMode)source.readSerializable();
		channel = source.readInt();
		deviceId = source.readInt();
		groupId = source.readInt();
		firmwareVersion = source.readString();
		port = source.readString();
		host = source.readString();
		path = source.readString();
		slot = source.readInt();
		channelCount = source.readInt();
		pollInterval = source.readInt();
		offset = source.readInt();
		scale = source.readInt();
		primaryPortType = (EnergyLink.EnergyLinkPortType)source.readSerializable();
		secondaryPortType = (EnergyLink.EnergyLinkPortType)source.readSerializable();
		thresholdOverride = source.readInt();
		virtualProtocol = (VirtualProtocol)source.readSerializable();
		secondaryVirtualProtocol = (VirtualProtocol)source.readSerializable();
		label = source.readString();
		description = source.readString();
        location = source.readString();
        room = source.readString();
        manufacturer = source.readString();
        model = source.readString();
        revision = source.readString();
        build = source.readString();
        owner = source.readString();
        notes = source.readString();
        meterType = (MeterType) source.readSerializable();
        smokeSensorType = (SmokeSensorType) source.readSerializable();
        for (int i = 0; i < samples.length; i++) {
			samples[i] = source.readDouble();
		}
		index = source.readInt();
	}

	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

}
