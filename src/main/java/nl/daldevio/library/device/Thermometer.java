/*
 * Holds one thermometer's current temperature and humidity, plus minimum and maximum values, each
 * stored with a timestamp string. Every numeric field starts at its type's MIN_VALUE until a
 * setter assigns it. For the doubles that is Double.MIN_VALUE, the smallest positive double, not a
 * negative number. mergeStatus refreshes only the current readings.
 */
package nl.daldevio.library.device;

/**
 * Represents a thermometer
 */
public class Thermometer extends MeterDevice implements MergeableDevice<Thermometer>
{
	private int channel = Integer.MIN_VALUE;
	
	private double temperature = Double.MIN_VALUE;
	private double minTemperature = Double.MIN_VALUE;
	private double maxTemperature = Double.MIN_VALUE;
	
	private String minTemperatureTime = null;
	private String maxTemperatureTime = null;
	
	private int humidity = Integer.MIN_VALUE;
	private int minHumidity = Integer.MIN_VALUE;	
	private int maxHumidity = Integer.MIN_VALUE;
	
	private String minHumidityTime = null;
	private String maxHumidityTime = null;

	public Thermometer()
	{
		super();
	}
	
	/**
	 * Sets the id through the parent constructor before storing the readings; channel and the min
	 * and max values keep their initial values.
	 */
	public Thermometer(int id, double temperature, int humidity)
	{
		super(id);
		setTemperature(temperature);
		setHumidity(humidity);
	}
	
	/**
	 * Retrieve the device type
	 */
	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.Thermometer;
	}	

	public int getChannel() 
	{
		return channel;
	}

	public void setChannel(int channel) 
	{
		this.channel = channel;
	}

	public double getTemperature() 
	{
		return temperature;
	}

	public void setTemperature(double temperature) 
	{
		this.temperature = temperature;
	}

	public int getHumidity()
	{
		return humidity;
	}

	public void setHumidity(int humidity) 
	{
		this.humidity = humidity;
	}

	public double getMinTemperature() 
	{
		return minTemperature;
	}

	public String getMinTemperatureTime() 
	{
		return minTemperatureTime;
	}

	/**
	 * Value and timestamp are set together, so each new minimum also replaces the old time; the
	 * same holds for the other min and max setters.
	 */
	public void setMinTemperature(double minTemperature, String timeStamp) 
	{
		this.minTemperature = minTemperature;
		this.minTemperatureTime = timeStamp;
	}

	public int getMinHumidity() 
	{
		return minHumidity;
	}

	public String getMinHumidityTime() 
	{
		return minHumidityTime;
	}

	public void setMinHumidity(int minHumidity, String timeStamp) 
	{
		this.minHumidity = minHumidity;
		this.minHumidityTime = timeStamp;
	}

	public double getMaxTemperature() 
	{
		return maxTemperature;
	}

	public String getMaxTemperatureTime() 
	{
		return maxTemperatureTime;
	}

	public void setMaxTemperature(double maxTemperature,  String timeStamp) 
	{
		this.maxTemperature = maxTemperature;
		this.maxTemperatureTime = timeStamp;
	}

	public int getMaxHumidity()	 
	{
		return maxHumidity;
	}

	public String getMaxHumidityTime() 
	{
		return maxHumidityTime;
	}

	public void setMaxHumidity(int maxHumidity,  String timeStamp) 
	{
		this.maxHumidity = maxHumidity;
		this.maxHumidityTime = timeStamp;
	}

	/**
	 * Merge an other Thermometer into this one.
	 */
	@Override
	public void mergeStatus(Thermometer other)
	{
		// Only the current readings are copied. Channel, the min and max values and their
		// timestamps on this object stay as they were.
		setTemperature(other.getTemperature());
		setHumidity(other.getHumidity());
	}
}
