package nl.daldevio.library.device;

/**
 * Awareness provides an interface to retrieve the status from an awareness device.
 */
public interface Awareness  extends Device
{
    public SubType getSubType();

    public Sensor.State getState();

	public String getTimestamp();
}
