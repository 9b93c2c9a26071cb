/*
 * Lists four preset modes, each with a fixed integer code. It maps a mode to a localized name and
 * to an icon resource, and fromValue turns a code back into a mode.
 */
package nl.daldevio.android.alert4home;

import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;

public enum Preset
{
    Home		(0),
    Away		(1),
    Sleep		(2),
    Holliday	(3);

    /**
     * The integer code used by getValue and fromValue; e.g. Sleep is 2.
     */
    private int value;

    Preset(int i)
    {
        value = i;
    }

    public final int getValue()
    {
        return(this.value);
    }

    /**
     * Does a linear search over all constants; vValue is unboxed for the comparison, so it must be
     * non-null, and an unknown code such as 7 logs a warning and returns null.
     */
    public static Preset fromValue(Integer vValue)
    {
        for(Preset preset : Preset.values())
        {
            if(preset.getValue() == vValue)
                return(preset);
        }

        Log.w("Preset", "Warning, could not find preset for given int " + vValue);

        return(null);
    }

    public static String[] getPresetNames()
    {
        // Entries are filled by fixed index, so a new constant needs a line here or its slot stays
        // null.
        final String[] result = new String[Preset.values().length];

        result[0] = getPresetName(Preset.Home);
        result[1] = getPresetName(Preset.Away);
        result[2] = getPresetName(Preset.Sleep);
        result[3] = getPresetName(Preset.Holliday);

        return(result);
    }

    /**
     * Returns null for a null preset; otherwise it looks up the matching string from the
     * application's resources.
     */
    public static String getPresetName(final Preset p)
    {
        final DaldeVioApplication application = DaldeVioApplication.getInstance();

        if(p == null)
            return null;

        switch(p)
        {
            case Away:
                return(application.getString(R.string.preset_away));
            case Holliday:
                return(application.getString(R.string.preset_holiday));
            case Home:
                return(application.getString(R.string.preset_home));
            case Sleep:
                return(application.getString(R.string.preset_sleep));
        }

        return(null);
    }

    /**
     * Unlike getPresetName, p must be non-null because switching on null throws; 0 is returned if
     * no case matches.
     */
    public static int getIconRes(Preset p)
    {
        switch(p)
        {
            case Away:
                return(R.drawable.ic_action_away);
            case Holliday:
                return(R.drawable.ic_action_holiday);
            case Home:
                return(R.drawable.ic_action_home);
            case Sleep:
                return(R.drawable.ic_action_sleep);
        }

        return(0);
    }

    @Override
    public final String toString()
    {
        // Adds the code to the constant name, e.g. Away becomes "Away(1)".
        return(super.toString() + "(" + this.value + ")");
    }
}
