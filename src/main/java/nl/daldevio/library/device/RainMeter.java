package nl.daldevio.library.device;

/**
 *
 * This object will be hold the following information:<br>
 * <ul>
 * 	<li> ID --- (<i>int</i>) the Id of the rain meter
 * 	<li> millimeters -- (<i>double</i>) current rainfall in millimeters.
 * 	<li> historicMillimeters -- (<i>double</i>) historic rainfall in millimeters.
 * </ul>
 *<p>
 */
public class RainMeter extends MeterDevice implements MergeableDevice<RainMeter>
{
	/**
	 * Double.MIN_VALUE is the smallest positive double, so an unset reading sits just above zero,
	 * not below it.
	 */
	private double millimeters = Double.MIN_VALUE;
	private double historicMillimeters = Double.MIN_VALUE;

	public RainMeter()
	{
		super();
	}

	public RainMeter(final int id, final double millimeters, final double historicMillimeters)
	{
		super(id);
		setMillimeters(millimeters);
		setHistoricMillimeters(historicMillimeters);
	}

	@Override
	public DeviceType getDeviceType()
	{
		return DeviceType.RainMeter;
	}

	public double getMillimeters()
	{
		return millimeters;
	}

	public void setMillimeters(final double mm)
	{
		millimeters = mm;
	}

	public double getHistoricMillimeters()
	{
		return historicMillimeters;
	}

	public void setHistoricMillimeters(final double mm)
	{
		historicMillimeters = mm;
	}

	/**
	 * Both rainfall readings are copied. The model, code and version from MeterDevice stay as they
	 * are.
	 */
	@Override
	public void mergeStatus(final RainMeter rainmeter)
	{
		setMillimeters(rainmeter.getMillimeters());
		setHistoricMillimeters(rainmeter.getHistoricMillimeters());
	}
}
