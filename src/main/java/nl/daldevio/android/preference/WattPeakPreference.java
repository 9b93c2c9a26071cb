/*
 * Holds a watt-peak value and offers a fixed list of watt-peak labels to choose from. Clicks go to
 * a WattPeakClickListener given this preference, and totalWattPeak multiplies count by unitWatts.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.Preference;
import android.util.AttributeSet;

public class WattPeakPreference extends Preference {
    private final String unit = "wp";
    Integer wattPeak;
    Integer count;
    Integer unitWatts;

    public WattPeakPreference(Context context) {
        super(context);
        setupClickListener();
    }

    public WattPeakPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClickListener();
    }

    public WattPeakPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClickListener();
    }

    private void setupClickListener() {
        setOnPreferenceClickListener(new WattPeakClickListener(this));
    }

    public final Integer getWattPeak() {
        return wattPeak;
    }

    /**
     * Produces 23 labels in steps of 5: index 0 is "235 wp" and index 22 is "345 wp".
     */
    static String[] wattPeakLabels() {
        String[] list = new String[23];
        for (int index = 0; index < list.length; index++) {
            list[index] = (index * 5 + 235) + " wp";

        }
        return list;
    }

    // Position of the given watt peak value in wattPeakLabels(), or -1 when not listed
    static int wattPeakIndex(int value) {
        // Matches by label text; for example, 250 gives index 3, while 252 gives -1.
        String label = value + " wp";
        int position = -1;
        for (int index = 0; index < wattPeakLabels().length; index++) {
            if (wattPeakLabels()[index].equals(label)) {
                position = index;
            }
        }
        return position;
    }

    int totalWattPeak() {
        // Both count and unitWatts must be set, since unboxing a null throws. For example, 10 ×
        // 300 gives 3000.
        return count.intValue() * unitWatts.intValue();
    }

}
