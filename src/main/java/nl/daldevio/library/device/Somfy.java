/*
 * A Somfy device built on DaldeVioDevice rather than Switch, reporting device type Somfy and
 * keeping its own Up, Down or Stop state.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.generic.DaldeVioDevice;

public class Somfy extends DaldeVioDevice
{
    /**
     * Null means no state has been set yet; getState returns that null.
     */
    private State state = null;

    public enum State
    {
        Up,
        Down,
        Stop
    }

    public Somfy()
    {
        super();
    }

    @Override
    public DeviceType getDeviceType()
    {
        return DeviceType.Somfy;
    }

    public void setState( State state )
    {
        this.state = state;
    }

    public State getState()
    {
        return this.state;
    }
}
