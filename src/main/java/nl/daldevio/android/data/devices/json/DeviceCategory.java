/*
 * Sorts device types into seven categories, each carrying a numeric database id, and converts in
 * both directions: from that id back to a category, and from a DeviceType to the category it
 * belongs to.
 */
package nl.daldevio.android.data.devices.json;

import nl.daldevio.library.device.DeviceType;

public enum DeviceCategory {

	Awareness(100),
	BlindsCurtains(200),
	Energy(300),
	Heating(400),
	Scene(500),
	SwitchesLights(600),
	Weather(700);

	private int id;

	private DeviceCategory(int id){
		this.id = id;
	}

	/**
	 * Scans every constant in declaration order, so 300 yields Energy, while an id that matches no
	 * constant, such as 150, yields null.
	 */
	public static DeviceCategory fromDatabaseId(int id){
		for(DeviceCategory category: DeviceCategory.values()){
			if(category.getDatabaseId() == id)
				return category;
		}
		return null;
	}

	public final int getDatabaseId(){
		return id;
	}

	public static DeviceCategory fromDeviceType(DeviceType type){
		switch(type){
		case Smart2chLedLight:
		case Smart5chLedLight:
		case DimmerSocket:
		case Switch:
		case Dimmer:
		case EnergySocket:
		case Remote:
		case Virtual:
		case HueSwitch:
		case HueBridge:
			return SwitchesLights;
		case Sensor:
		case Camera:
		case Loxx:
			return Awareness;
		case EnergyMeter:
		case EnergyLink:
			return Energy;
		case WeatherStation:
		case Thermometer:
		case WindMeter:
		case UvMeter:
		case RainMeter:
			return Weather;
		case DaldeVioCurtain:
		case Brel:
		case AsunSwitch:
		case Somfy:
			return BlindsCurtains;
		case Scene:
			return Scene;
		case HeatLink:
		case RadiatorValve:
			return Heating;
		// Types not listed above have no category, so null comes back.
		default:
			return null;
		}
	}
}
