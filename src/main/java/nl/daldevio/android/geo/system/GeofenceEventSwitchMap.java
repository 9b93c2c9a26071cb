/*
 * Static lookup table that turns HWGeofenceEvent constants into small case numbers for a switch.
 */
package nl.daldevio.android.geo.system;

import nl.daldevio.library.geo.HWGeofenceEvent;

// Maps geofence event ordinals to switch case indices.
final class GeofenceEventSwitchMap
{
    /**
     * Indexed by ordinal: ENTER maps to 1, EXIT maps to 2, and every other constant stays 0.
     */
    static final int[] eventSwitchMap = new int[HWGeofenceEvent.values().length];

    static
    {
        // NoSuchFieldError is swallowed so the table still loads if the constant is absent at run
        // time.
        try
        {
            eventSwitchMap[HWGeofenceEvent.ENTER.ordinal()] = 1;
        }
        catch( NoSuchFieldError e ) { }
        try
        {
            eventSwitchMap[HWGeofenceEvent.EXIT.ordinal()] = 2;
        }
        catch( NoSuchFieldError e ) { }
    }
}
