/*
 * Holds one wind meter's current speed, direction, gusts, chill and speed unit, plus minimum and
 * maximum speeds, each stored with a timestamp string. The unit can be set from an index into
 * WindSpeedUnit or from the enum itself. mergeStatus copies the current readings and the unit from
 * another meter.
 */
package nl.daldevio.library.device;

/**
 * Represents a wind meter device
 */
public class WindMeter extends MeterDevice implements MergeableDevice<WindMeter>
{
	private WindSpeedUnit windSpeedUnit;
	private double windSpeed = Double.MIN_VALUE;
	private String windDirection = null;
	private double windGusts = Double.MIN_VALUE;
	private double windChill = Double.MIN_VALUE;
	
	private double minWindSpeed = Double.MIN_VALUE;
	private double maxWindSpeed = Double.MIN_VALUE;
	
	private String minWindSpeedTime = null;
	private String maxWindSpeedTime = null;

	public WindMeter()
	{
		super();
	}
	
	/**
	 * windSpeedUnit is an index into WindSpeedUnit; Integer.MIN_VALUE leaves the unit unset, so it
	 * stays null.
	 */
	public WindMeter(int id, double windSpeed, String windDirection, double windGusts, double windChill, int windSpeedUnit)
	{
		super(id);
		setWindSpeed(windSpeed);
		setWindDirection(windDirection);
		setWindGusts(windGusts);
		setWindChill(windChill);
		
		setWindSpeedUnit(windSpeedUnit);
	}
	
	/**
	 * Retrieve the device type
	 */
	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.WindMeter;
	}	

	public double getWindSpeed() 
	{
		return windSpeed;
	}

	public void setWindSpeed(double windSpeed) 
	{
		this.windSpeed = windSpeed;
	}

	public String getWindDirection() 
	{
		return windDirection;
	}

	public void setWindDirection(String windDirection) 
	{
		this.windDirection = windDirection;
	}

	public double getWindGusts() 
	{
		return windGusts;
	}

	public void setWindGusts(double windGusts) 
	{
		this.windGusts = windGusts;
	}

	public double getWindChill() 
	{
		return windChill;
	}

	public void setWindChill(double windChill) 
	{
		this.windChill = windChill;
	}

	public double getMinWindSpeed() 
	{
		return minWindSpeed;
	}

	public void setMinWindSpeed(double minWindSpeed, String timeStamp) 
	{
		this.minWindSpeed = minWindSpeed;
		this.minWindSpeedTime = timeStamp;
	}

	public double getMaxWindSpeed() 
	{
		return maxWindSpeed;
	}

	public void setMaxWindSpeed(double maxWindSpeed, String timeStamp) 
	{
		this.maxWindSpeed = maxWindSpeed;
		this.maxWindSpeedTime = timeStamp;
	}

	public String getMinWindSpeedTime() 
	{
		return minWindSpeedTime;
	}

	public String getMaxWindSpeedTime() 
	{
		return maxWindSpeedTime;
	}

	public WindSpeedUnit getWindSpeedUnit() 
	{
		return windSpeedUnit;
	}

	/**
	 * Looks the index up by declaration order, so 0 gives KilometerPerHour and 2 gives Beaufort.
	 * Integer.MIN_VALUE is skipped and keeps the current unit. Any other index outside 0 to 3
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public void setWindSpeedUnit(int index) 
	{
		if (index != Integer.MIN_VALUE)
		{
			setWindSpeedUnit(WindSpeedUnit.values()[index]);
		}
	}
	
	public void setWindSpeedUnit(WindSpeedUnit windSpeedUnit) 
	{
		this.windSpeedUnit = windSpeedUnit;
	}

	/**
	 * Merge another wind meter into this one.
	 * @param other The wind meter whose status to merge into this.
	 */
	@Override
	public void mergeStatus(WindMeter other)
	{
		// Copies only the current readings and the unit; the min and max speeds and their
		// timestamps here stay untouched.
		setWindSpeed(other.getWindSpeed());
		setWindDirection(other.getWindDirection());
		setWindGusts(other.getWindGusts());
		setWindChill(other.getWindChill());
		// The argument's static type selects the enum overload, so a null unit on the other meter
		// is copied as null instead of being skipped.
		setWindSpeedUnit(other.getWindSpeedUnit());
	}

}
