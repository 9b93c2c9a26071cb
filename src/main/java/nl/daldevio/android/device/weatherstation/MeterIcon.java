/*
 * Maps a weather station group id to an icon: wind, rain and temperature each have their own, and
 * any other id gets the UV meter icon.
 */
package nl.daldevio.android.device.weatherstation;

import nl.daldevio.android.R;

public final class MeterIcon {
    /**
     * Returns icon resID for the weatherstationgroup
     */
    public static int getIconResource(String groupId) {
        // A null groupId throws a NullPointerException here.
        if (groupId.equals("wi"))
        {
            return R.drawable.ic_action_windmeter;
        }
        else if (groupId.equals("ra"))
        {
            return R.drawable.ic_action_rainmeter;
        }
        else if (groupId.equals("te"))
        {
            return R.drawable.ic_action_thermometer;
        }
        else //uv meter
            return R.drawable.ic_action_uvmeter;
    }
}
