package nl.daldevio.library.device;

/**
 * *
 * This object is used when your createing a scene. This object
 * will incluse the following information:<br>
 * <ul>
 * 	<li> id --- (<i>int</i>) id number of the device
 * 	<li> name --- (<i>String</i>) name of the device
 * 	<li> status -- (<i>int</i>) on and off status
 * 	<li> hue, saturation, brightness -- (<i>int</i>) on and off color values
 * 	<li> temp -- (<i>double</i>) on and off temperatures
 *     <li> mode -- (<i>String</i>) on and off modes
 * </ul>
 *<p>
 */
public class SceneSwitch {
	/**
	 * A field that a constructor does not set keeps Java's default, 0 for numbers and null for
	 * strings, and toString prints those defaults.
	 */
	private int id;
	private String name;
	private double onTemp;
	private double offTemp;
	private DeviceType type;
	private int onHue;
	private int onSat;
	private int onBri;
	private int offHue;
	private int offSat;
	private int offBri;
	private int onStatus;
	private int offStatus;
	private String onMode;
	private String offMode;

	/**
	 * *
	 * Constructor
	 *
	 * @param id (<i>int</i>) device id
	 * @param name (<i>String</i>) device name
	 * @param onStatus (<i>int</i>) status when 'on'
	 * @param offStatus (<i>int</i>) status when 'off'
	 * @param type (<i>DeviceType</i>) device type
	 */
	public SceneSwitch(final int id, final String name, final int onStatus, final int offStatus, final DeviceType type)
	{
		this.id = id;
		this.name = name;
		this.onStatus = onStatus;
		this.offStatus = offStatus;
		this.type = type;
	}

	/**
	 * *
	 * Constructor
	 *
	 * @param id (<i>int</i>) device id
	 * @param name (<i>String</i>) device name
	 * @param onTemp (<i>double</i>) temperature when 'on'
	 * @param offTemp (<i>double</i>) temperature when 'off'
	 * @param type (<i>DeviceType</i>) device type
	 */
	public SceneSwitch(final int id, final String name, final double onTemp, final double offTemp, final DeviceType type)
	{
		// Only the temperatures are set here, so both statuses read 0.
		this.id = id;
		this.name = name;
		this.onTemp = onTemp;
		this.offTemp = offTemp;
		this.type = type;
	}

	/**
	 * *
	 * Constructor
	 *
	 * @param id (<i>int</i>) device id
	 * @param name (<i>String</i>) device name
	 * @param onStatus (<i>int</i>) status when 'on'
	 * @param offStatus (<i>int</i>) status when 'off'
	 * @param onHue (<i>int</i>) hue
	 * @param offHue (<i>int</i>) hue
	 * @param onSat (<i>int</i>) saturation
	 * @param offSat (<i>int</i>) saturation
	 * @param onBri (<i>int</i>) brightness
	 * @param offBri (<i>int</i>) brightness
	 * @param type (<i>DeviceType</i>) device type
	 * *
	 */
	public SceneSwitch(final int id, final String name, final int onStatus, final int offStatus, final int onHue, final int offHue, final int onSat, final int offSat, final int onBri, final int offBri, final DeviceType type)
	{
		// The arguments come in on/off pairs in the order status, hue, saturation, brightness.
		this.id = id;
		this.name = name;
		this.onHue = onHue;
		this.onSat = onSat;
		this.onBri = onBri;
		this.offHue = offHue;
		this.offSat = offSat;
		this.offBri = offBri;
		this.onStatus = onStatus;
		this.offStatus = offStatus;
		this.type = type;
	}

	/**
	 * *
	 * Constructor
	 *
	 * @param id (<i>int</i>) device id
	 * @param name (<i>String</i>) device name
	 * @param onStatus (<i>int</i>) status when 'on'
	 * @param offStatus (<i>int</i>) status when 'off'
	 * @param onBri (<i>int</i>) brightness
	 * @param offBri (<i>int</i>) brightness
	 * @param onHue (<i>int</i>) not stored
	 * @param offHue (<i>int</i>) not stored
	 * @param deviceType (<i>DeviceType</i>) device type
	 */
	public SceneSwitch(final int id, final String name, final int onStatus, final  int offStatus, final int onBri, final int offBri, final int onHue, final int offHue, final DeviceType deviceType)
	{
		// Brightness comes before hue in this signature, and the hue arguments are not stored, so
		// getOnHue and getOffHue return 0.
		this.id = id;
		this.name = name;
		this.onStatus = onStatus;
		this.offStatus = offStatus;
		this.onBri = onBri;
		this.offBri = offBri;
		this.type = deviceType;
	}

	/**
	 * *
	 * Constructor
	 *
	 * @param id (<i>int</i>) device id
	 * @param name (<i>String</i>) device name
	 * @param onMode (<i>String</i>) mode when 'on'
	 * @param offMode (<i>String</i>) mode when 'off'
	 * @param type (<i>DeviceType</i>) device type
	 */
	public SceneSwitch(final int id, final String name, final String onMode, final String offMode, final DeviceType type)
	{
		// Only the modes are set, so the statuses read 0 and onTemp and offTemp read 0.0.
		this.id = id;
		this.name = name;
		this.onMode = onMode;
		this.offMode = offMode;
		this.type = type;
	}

	public int getId()
	{
		return id;
	}

	public String getName()
	{
		return name;
	}

	public  DeviceType getType() {
		return type;
	}

	/**
	 * True only when the type is DeviceType.Somfy. A null type gives false.
	 */
	public boolean isSomfy()
	{
		return type == DeviceType.Somfy;
	}

	public int getOnStatus()
	{
		return onStatus;
	}

	public int getOffStatus()
	{
		return offStatus;
	}

	public int getOffBri()
	{
		return offBri;
	}

	public int getOffHue()
	{
		return offHue;
	}

	public int getOffSat()
	{
		return offSat;
	}

	public int getOnBri()
	{
		return onBri;
	}

	public int getOnHue()
	{
		return onHue;
	}

	public int getOnSat()
	{
		return onSat;
	}

	public void setOnHue(final int onHue)
	{
		this.onHue = onHue;
	}

	public void setOnSat(final int onSat)
	{
		this.onSat = onSat;
	}

	public void setOnBri(final int onBri)
	{
		this.onBri = onBri;
	}

	public void setOffHue(final int offHue)
	{
		this.offHue = offHue;
	}

	public void setOffSat(final int offSat)
	{
		this.offSat = offSat;
	}

	public void setOffBri(final int offBri)
	{
		this.offBri = offBri;
	}

	public double getOffTemp()
	{
		return offTemp;
	}

	public void setOffTemp(final double offTemp)
	{
		this.offTemp = offTemp;
	}

	public double getOnTemp()
	{
		return onTemp;
	}

	public void setOnTemp(final double onTemp)
	{
		this.onTemp = onTemp;
	}

	public String getOnMode()
	{
		return onMode;
	}

	public void setOnMode(final String onMode)
	{
		this.onMode = onMode;
	}

	public String getOffMode()
	{
		return offMode;
	}

	public void setOffMode(final String offMode)
	{
		this.offMode = offMode;
	}

	@Override
	public String toString()
	{
		return "SceneSwitch{" +
				"id=" + id +
				", name='" + name + '\'' +
				", onStatus=" + onStatus +
				", offStatus=" + offStatus +
				", onHue=" + onHue +
				", offHue=" + offHue +
				", onSat=" + onSat +
				", offSat=" + offSat +
				", onBri=" + onBri +
				", offBri=" + offBri +
				", onTemp=" + onTemp +
				", offTemp=" + offTemp +
				", onMode='" + onMode + '\'' +
				", offMode='" + offMode + '\'' +
				", type=" + type +
				", somfy=" + isSomfy() +
				'}';
	}
}
