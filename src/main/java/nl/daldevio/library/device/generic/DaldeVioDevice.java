/*
 * Abstract base holding a device's id, name, favorite flag and low-battery flag, with
 * getDeviceType left to subclasses. Equality is the pair of device type and id, and
 * removeDeviceFromList relies on it through List.remove.
 */
package nl.daldevio.library.device.generic;

import java.util.List;

import nl.daldevio.library.device.Device;
import nl.daldevio.library.device.DeviceType;

public abstract class DaldeVioDevice implements Device {
    /**
     * Stays -1 until a constructor or setId gives a real id.
     */
    private Integer id = -1;
    private String name = "";
    private Boolean favorite = false;
    /**
     * Null until setLowBattery is called, so isLowBattery may return null.
     */
    private Boolean lowBattery = null;

    public DaldeVioDevice() {
    }

    public DaldeVioDevice(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public void removeDeviceFromList(List<DaldeVioDevice> devices) {
        // List.remove uses equals, so this drops the first entry with the same type and id, even
        // if that entry is another instance.
        devices.remove(this);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DaldeVioDevice)) {
            return false;
        }

        DaldeVioDevice hwDevice2 = (DaldeVioDevice) o;
        // Both must match, because two devices of different types may share an id.
        return (hwDevice2.getDeviceType() == this.getDeviceType()) && (hwDevice2.getId() == this.getId());

    }

    /**
     * @see Device - getDeviceType for javadoc
     */
    @Override
    public abstract DeviceType getDeviceType();

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + " { id=" + this.getId() + ", name=" + this.getName() + ", favorite=" + this.isFavorite() + ", deviceType=" + this.getDeviceType() + "}";
    }



    /**
     * @return true if the device has a low battery
     */

    public Boolean isLowBattery() {
        return lowBattery;
    }

    public void setLowBattery(Boolean v) {
        lowBattery = v;
    }


}
