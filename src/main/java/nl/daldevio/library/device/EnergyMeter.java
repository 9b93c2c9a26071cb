package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

/**
 *
 * This object will be hold the following information:<br>
 * <ul>
 * 	<li> ID --- (<i>int</i>) the Id of the energymeter
 * 	<li> Power -- (<i>int</i>) he current watt usage of the device.
 * 	<li> Minpower -- (<i>int</i>) the minimal used watt in respect to time.
 * 	<li> Mintime --- (<i>String</i>) time of the minimal power usage.
 * 	<li> Maxpower -- (<i>int</i>) the maximum used watt in respect to time.
 * 	<li> Maxtime --- (<i>String</i>) time of the maximum power usage.
 * 	<li> code --- (<i>String</i>) code of the device.
 * 	<li> key --- (<i>String</i>) key of the device.
 * </ul>
 *<p>
 */
public class EnergyMeter extends DaldeVioDevice implements MergeableDevice<EnergyMeter> {

	/**
	 * Integer.MIN_VALUE marks a reading that was never set, so compare against it rather than
	 * against 0.
	 */
	private int power = Integer.MIN_VALUE; // current power
	private int minPower = Integer.MIN_VALUE; // minimum energy usage
	private int maxPower = Integer.MIN_VALUE; // maximum energy usage
	private String minPowerTime = null;	// time of min power
	private String maxPowerTime = null; // time of max power
	private String code = null;
	private String key = null;
	/**
	 * Double.MIN_VALUE is the smallest positive double, about 4.9E-324. The unset marker is
	 * therefore slightly above zero, not negative.
	 */
	private double dayTotal = Double.MIN_VALUE;

	public EnergyMeter() {
		super();
	}
	public EnergyMeter(int id, int power) {
		super(id);
		setPower(power);
	}
	@Override
	public DeviceType getDeviceType() {
		return DeviceType.EnergyMeter;
	}
	
	public int getPower() {
		return power;
	}
	public void setPower(int power) {
		this.power = power;
	}
	public double getDayTotal() {
		return dayTotal;
	}
	public void setDayTotal(double dayTotal) {
		this.dayTotal = dayTotal;
	}
	public int getMinPower() {
		return minPower;
	}
	public String getMinPowerTime() {
		return minPowerTime;
	}
	/**
	 * The value and its time are set together so a minimum is never paired with another reading's
	 * time. The same holds for setMaxPower.
	 */
	public void setMinPower(int minPower, String min) {
		this.minPower = minPower;
		this.minPowerTime = min;
	}
	public int getMaxPower() {
		return maxPower;
	}
	public String getMaxPowerTime() {
		return maxPowerTime;
	}
	public void setMaxPower(int maxPower, String max) {
		this.maxPower = maxPower;
		this.maxPowerTime = max;
	}
	

	public String getCode()
	{
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getKey()
	{
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * Only the current power is copied. Min and max with their times, the day total, the code and
	 * the key keep this meter's values.
	 */
	@Override
	public void mergeStatus(EnergyMeter energyMeter) 
	{
		setPower(energyMeter.power);	
	}
}
