/*
 * Dialog preference for a percentage level, whose summary shows the level followed by a percent
 * sign. A stored level of zero or below is raised to 1 when read through getLevel or getSummary.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.DialogPreference;
import android.util.AttributeSet;

import nl.daldevio.android.R;

public class SeekBarPreference extends DialogPreference {
    private final String tag = SeekBarPreference.class.getSimpleName();

    private int level = 0;
    private int maxLevel = 100;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setDialogLayoutResource(R.layout.dim_level_picker);
        setPositiveButtonText(android.R.string.ok);
    }

    public final int getLevel() {
        if (level <= 0) {
            level = 1;
        }
        return level;
    }

    public final void setLevel(int alevel) {
        this.level = alevel;
        // getSummary runs before the listener and raises a level of 0 or below to 1, yet the
        // listener still receives the value passed in.
        setSummary(getSummary());
        callChangeListener(alevel);
    }

    @Override
    public CharSequence getSummary() {
        if (level <= 0) {
            level = 1;
        }
        return level + "%";
    }
}
