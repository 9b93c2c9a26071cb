/*
 * A Sensor whose constructors all forward to Sensor unchanged; the device type is Remote and the
 * subtype is always SensorType.Remote, even when another type was passed in.
 */
package nl.daldevio.library.device;

public class Remote extends Sensor
{
    public Remote()
    {
        super();
    }
    public Remote(SensorType type)
    {
        super(type);
    }
    public Remote(String urlCode)
    {
		super(urlCode);
	}
	public Remote(int id, State state, String timestamp)
	{
		super(id, state, timestamp);
	}
	public Remote(int id, String state, String timestamp)
	{
		super(id, state, timestamp);
	}

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.Remote;
    }
	
	@Override
	public SubType getSubType() {
		return Sensor.SensorType.Remote;
	}

}
