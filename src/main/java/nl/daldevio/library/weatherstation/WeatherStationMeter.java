package nl.daldevio.library.weatherstation;

import java.io.Serializable;

import nl.daldevio.library.device.DeviceType;

/**
 * A meter that a weather station receives: its type ("te", "wi", "uv", "ra"), its code and,
 * when it is already connected to the DaldeVio, the id of that meter.
 */
public class WeatherStationMeter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String type;
    private String code;
    /**
     * Null while the meter is not connected to the DaldeVio.
     */
    private Integer id;
    private String name;
    /**
     * Starts false on every new meter.
     */
    private boolean willBeImported = false;

    public WeatherStationMeter(String type, String code, Integer id) {
        this.type = type;
        this.code = code;
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean willBeImported() {
        return willBeImported;
    }

    public void setWillbeImported(boolean willBeImported) {
        this.willBeImported = willBeImported;
    }

    public DeviceType getDeviceType() {
        // This is worked out from type on each call, so a later setType changes the result.
        return DeviceType.fromURLCode(type);
    }
}
