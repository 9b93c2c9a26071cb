/*
 * Converts a multi-select list of repeat options into a list of day numbers and back. A boolean
 * array holds one flag per list entry. Index 0 maps to value 7, and indices 4 to 10 map to values
 * 1 to 6 and then 0. Indices 1 to 3 are summary flags derived from the day entries. setRepetitions
 * fills the array, recomputes those flags and refreshes the summary from getRepetitions.
 */
package nl.daldevio.android.preference;

import android.content.Context;
import androidx.preference.MultiSelectListPreference;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.alert4home.TriggerHelper;

public class RepetitionSelectionPreference extends MultiSelectListPreference {
    /**
     * Starts with 25 slots and is replaced by one slot per entry in setEntries. Both methods below
     * read indices up to 10, so at least 11 entries are needed.
     */
    private boolean[] selected = new boolean[25];
    
    public RepetitionSelectionPreference(Context context) {
        this(context, null);
    }
    
    public RepetitionSelectionPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        selected[0] = true;
    }
    
    @Override
    public final void setEntries(CharSequence[] entries) {
        super.setEntries(entries);
        // The new array is all false, which drops any earlier selection, including index 0 set in
        // the constructor.
        selected = new boolean[entries.length];
    }
    
    public final List<Integer> getRepetitions() {
        List<Integer> repetitions = new ArrayList<>();
        
        if (selected[0]) {
            repetitions.add(7);
        }
        if (selected[1+3]) {
            repetitions.add(1);
        }
        if (selected[1+4]) {
            repetitions.add(2);
        }
        if (selected[1+5]) {
            repetitions.add(3);
        }
        if (selected[1+6]) {
            repetitions.add(4);
        }
        if (selected[1+7]) {
            repetitions.add(5);
        }
        if (selected[1+8]) {
            repetitions.add(6);
        }
        if (selected[1+9]) {
            repetitions.add(0);
        }
        
        return repetitions;
    }
    
    public final void setRepetitions(List<Integer> repetitions) {
        selected[0] = repetitions.contains(7);
        selected[0+4] = repetitions.contains(1);
        selected[0+5] = repetitions.contains(2);
        selected[0+6] = repetitions.contains(3);
        selected[0+7] = repetitions.contains(4);
        selected[0+8] = repetitions.contains(5);
        selected[0+9] = repetitions.contains(6);
        selected[0+10] = repetitions.contains(0);
        
        boolean isEverylast = true;
        boolean isEverylastWeek = true;
        boolean isEverylastWeekend = true;
        boolean everyOn = false;
        
        // Day entries start at index 4; indices 4..8 are weekdays, 9..10 the weekend
        for (int i = 1+3; i < 11; i++) {
            if (! selected[i]) {
                isEverylast = false;
                if (i < 9) {
                    isEverylastWeek = false;
                } else {
                    isEverylastWeekend = false;
                }
            } else {
                everyOn = true;
            }
        }
        
        // Index 0 ends up selected only when no day is selected, whatever contains(7) gave above.
        // For example, [1, 2, 3, 4, 5] sets the weekday flag, clears the weekend and all-days
        // flags, and clears index 0.
        selected[0] = ! everyOn;
        selected[0+1] = isEverylastWeek;
        selected[0+2] = isEverylastWeekend;
        selected[0+3] = isEverylast;

        setSummary(TriggerHelper.getRepeatText(getRepetitions(), true));
    }

}
