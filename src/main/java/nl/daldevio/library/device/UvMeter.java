package nl.daldevio.library.device;

/**
 * Represents a UV meter device
 */
public class UvMeter extends MeterDevice implements MergeableDevice<UvMeter>
{
	/**
	 * Double.MIN_VALUE (the smallest positive double) marks a value as not set.
	 */
	private double uvIndex = Double.MIN_VALUE;
	private double maxUvIndex = Double.MIN_VALUE;
	private String maxUvIndexTime = null;
	
	public UvMeter()
	{
		super();
	}

	public UvMeter(int id, double uvIndex) 
	{
		super(id);
		setUvIndex(uvIndex);
	}
	
	/**
	 * Retrieve the device type
	 */
	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.UvMeter;
	}

	public double getUvIndex() 
	{
		return uvIndex;
	}

	public double getMaximumUvIndex() 
	{
		return maxUvIndex;
	}

	public String getMaximumUvIndexTime() 
	{
		return maxUvIndexTime;
	}

	public void setUvIndex(double uvIndex) 
	{
		this.uvIndex = uvIndex;
	}

	public void setMaximumUvIndex(double maxUvIndex, String timeStamp) 
	{
		this.maxUvIndex = maxUvIndex;
		this.maxUvIndexTime = timeStamp;
	}
	
	/**
	 * Merge the new Status into this one.
	 * @param status The UV meter whose status to merge into this.
	 */
	@Override
	public void mergeStatus(UvMeter status) 
	{
		setUvIndex(status.getUvIndex());		
	}
}
