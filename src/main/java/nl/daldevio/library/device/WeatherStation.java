/*
 * A DaldeVioDevice of type WeatherStation that holds a code string and an int model with plain
 * accessors.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

public class WeatherStation extends DaldeVioDevice
{
	/**
	 * Starts as an empty string rather than null, while model starts at 0.
	 */
	private String code = "";
	private int model;

	public WeatherStation()
	{
		super();
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.WeatherStation;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public int getModel()
	{
		return model;
	}

	public void setModel(int model)
	{
		this.model = model;
	}
}
