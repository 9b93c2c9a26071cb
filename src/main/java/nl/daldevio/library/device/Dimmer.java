/*
 * A switch whose dim level is kept between 0 and 100, and whose status merge also copies the level
 * from another dimmer.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

public class Dimmer extends Switch implements MergeableDevice<Switch>
{
    private int dimLevel;

    public Dimmer() {
    }
    public Dimmer( int id, String name, int dimLevel )
    {
        super( id, name );

        setDimLevel( dimLevel );
    }

    @Override
    public DeviceType getDeviceType()
    {
        return DeviceType.Dimmer;
    }

    @Override
    public SwitchType getSwitchType()
    {
        return SwitchType.Dimmer;
    }

    /**
     * Out-of-range levels are clamped, not rejected: -5 becomes 0 and 150 becomes 100.
     */
    public void setDimLevel( int dimLevel )
    {
        if( dimLevel < 0 )
            this.dimLevel = 0;
        else if( dimLevel > 100 )
            this.dimLevel = 100;
        else
            this.dimLevel = dimLevel;
    }

    public int getDimLevel()
    {
        return this.dimLevel;
    }

    /**
     * Switch's merge runs first. The level is copied only when the source is a Dimmer, so a plain
     * Switch leaves it unchanged.
     */
    @Override
    public void mergeStatus( Switch sw )
    {
        super.mergeStatus(sw);

        if( sw instanceof Dimmer )
        {
            setDimLevel( ((Dimmer)sw).getDimLevel() );
        }
    }
}
