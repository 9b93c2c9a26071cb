/*
 * Models a switch of type Asun with an Up/Down state and a Normal or Inverted mode. state is null
 * until setState is called, while mode starts as Normal.
 */
package nl.daldevio.library.device;

import nl.daldevio.library.device.swtch.SwitchType;

public class AsunSwitch extends Switch
{
    private State       state = null;
    private SwitchMode  mode = SwitchMode.Normal;

    public enum State
    {
        Up,
        Down
    }

    /**
     * Each mode carries a numeric code: 0 for Normal and 1 for Inverted.
     */
    public enum SwitchMode
    {
        Normal( 0 ),
        Inverted( 1 );

        private int value;

        SwitchMode( int value )
        {
            this.value = value;
        }

        public final int getValue()
        {
            return this.value;
        }

        /**
         * Maps a numeric code back to its mode. Any code other than 0 or 1, for example 2, gives
         * null.
         */
        public static SwitchMode fromValue( int switchModeValue )
        {
            for( SwitchMode switchMode : SwitchMode.values() )
            {
                if( switchMode.getValue() == switchModeValue )
                    return switchMode;
            }

            return null;
        }
    }

    @Override
    public DeviceType getDeviceType()
    {
        return DeviceType.AsunSwitch;
    }

    public SwitchType getSwitchType()
    {
        return SwitchType.Asun;
    }

    public void     setState( State state )
    {
        this.state = state;
    }

    public State    getState()
    {
        return this.state;
    }

    public void setSwitchMode( SwitchMode mode )
    {
        this.mode = mode;
    }

    public SwitchMode getSwitchMode()
    {
        return mode;
    }
}
