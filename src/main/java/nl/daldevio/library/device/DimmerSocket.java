/*
 * A Dimmer that reports its own device type and switch type. Its level is clamped just as in
 * Dimmer, and Dimmer's mergeStatus, which runs first, already copies the level from any Dimmer
 * source, including a DimmerSocket.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

public class DimmerSocket extends Dimmer implements MergeableDevice<Switch>
{
    public DimmerSocket() {
    }
    public DimmerSocket( int id, String name, int dimLevel ) {
        super( id, name, dimLevel );

        setDimLevel( dimLevel );
    }

    @Override
    public DeviceType getDeviceType() {
        return DeviceType.DimmerSocket;
    }

    @Override
    public SwitchType getSwitchType() {
        return SwitchType.DimmerSocket;
    }

    @Override
    public void mergeStatus(Switch sw) {
        super.mergeStatus(sw);

        if(sw instanceof DimmerSocket){
            setDimLevel(((DimmerSocket)sw).getDimLevel());
        }
    }
}
