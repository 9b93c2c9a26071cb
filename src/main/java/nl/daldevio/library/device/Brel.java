/*
 * A Brel device: a Switch that reports device type Brel and keeps an Up, Down or Stop state, which
 * stays null until setState is first called.
 */
package nl.daldevio.library.device;

public class Brel extends Switch
{
    private State state = null;

    public enum State
    {
        Up,
        Down,
        Stop
    }

    public Brel()
    {
        super();
    }

    @Override
    public DeviceType getDeviceType()
    {
        return DeviceType.Brel;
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
