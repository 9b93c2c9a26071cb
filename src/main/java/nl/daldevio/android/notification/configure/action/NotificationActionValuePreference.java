/*
 * A dialog preference holding a threshold as a direction plus a number, such as "Above 5", and
 * summarising it with the label of the matching option. setValue splits the raw text into
 * direction and number, and setOptions supplies the labelled values. updateSummary runs after each
 * of these and on binding and restore, and looks up the option whose integer value equals the
 * number. If the options or the value are missing, or no option matches, the summary falls back to
 * the select-value prompt. selectedIndex and matchIndex are kept across instance-state saving
 * through SavedState.
 */
package nl.daldevio.android.notification.configure.action;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.notification.configure.event.base.ConfigOption;
import nl.daldevio.android.notification.configure.event.base.ThresholdDirection;
import nl.daldevio.android.notification.configure.event.base.ValueOption;

public class NotificationActionValuePreference extends DialogPreference {

    private final static String TAG = "NotificationActionValuePreference";

    private int selectedIndex;
    private ConfigOption options;
    /**
     * Index of the option in the options list that matches the current value
     */
    private int matchIndex;
    private String text = "";
    private ThresholdDirection comparison;

    private CharSequence value = "0"; // numeric part of the value
    private CharSequence rawValue;  // direction and value, as in "Above 5"


    private DaldeVioApplication application = DaldeVioApplication.getInstance();

    public NotificationActionValuePreference(Context context) {
        this(context, null);
    }

    public NotificationActionValuePreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.preferenceStyle);
    }

    public NotificationActionValuePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNegativeButtonText(R.string.dialog_cancel);
        setPositiveButtonText(R.string.dialog_done);
    }

    private void updateSummary() {
        // The direction word is chosen before the null checks; a null comparison reads as below.
        String comparisonValue = application.getString(comparison == ThresholdDirection.Above ? R.string.above : R.string.below);

        if (options == null || value == null) {
            setSummary(R.string.select_value);
            return;
        }
        // Resetting first stops a match from an earlier value from surviving. If several options
        // share the number, the last one wins.
        matchIndex = -1;
        String[] popupOptions = new String[options.getValues().size()];
        for (int i = 0; i < popupOptions.length; i++) {

            popupOptions[i] = options.getValues().get(i).getLabel();

            // For value "5", an option whose getValue() is 5 matches. Non-numeric text makes
            // parseInt throw NumberFormatException.
            if (options.getValues().get(i).getValue() == Integer.parseInt("" + this.value)) {
                matchIndex = i;
            }
        }
        if (matchIndex < 0) {
            setSummary(R.string.select_value);
            return;
        }
        // With comparison Above and a matching label L, the summary reads the above string, a
        // space, then L.
        setSummary( comparisonValue + " " + popupOptions[matchIndex]);
    }

    public final CharSequence getValue() {
        return value;
    }

    /**
     * The options must be set before this is called, because it reads options.getValues() without
     * a null check.
     */
    public final void setValue(CharSequence value) {
        Log.e(TAG, "value is " + this.value + " newValue =" + value);
        String[] parts = value.toString().split(" ");
        // "Below 3" gives comparison Below and value "3". Text without exactly one space, such as
        // "3", keeps the whole text as the value with comparison Above. A first word that names no
        // ThresholdDirection makes valueOf throw IllegalArgumentException.
        if (parts.length == 2) {
            this.comparison = ThresholdDirection.valueOf(parts[0]);
            this.value = parts[1];
        } else {
            this.comparison = ThresholdDirection.Above;
            this.value = value;
        }
        // rawValue is rebuilt from the direction's toString and the number, whichever form the
        // input had.
        this.rawValue = this.comparison.toString() + " " + this.value;
        String[] popupOptions = new String[options.getValues().size()];
        for (int i = 0; i < popupOptions.length; i++) {

            popupOptions[i] = options.getValues().get(i).getLabel();
        }
        Log.e(TAG, "raw value is " + rawValue);
        Log.e(TAG, "value is " + this.value);
        updateSummary();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();

        final SavedState myState = new SavedState(superState);
        // Slot 0 holds selectedIndex and slot 1 holds matchIndex; onRestoreInstanceState reads
        // them back from the same positions.
        myState.values[0] = selectedIndex;
        myState.values[1] = matchIndex;
        return myState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not exactly a SavedState, including null, goes to the superclass
        // unchanged, and only the summary is refreshed.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            updateSummary();
            return;
        }

        SavedState myState = (SavedState) state;
        selectedIndex = myState.values[0];
        matchIndex = myState.values[1];
        super.onRestoreInstanceState(myState.getSuperState());

        // This recomputes the restored matchIndex whenever the options and the value are set.
        updateSummary();
    }

    /**
     * Holds the two indices in a fixed two-slot array that is written after the superclass state
     * when parcelled.
     */
    private static class SavedState extends BaseSavedState {

        private int[] values;

        public SavedState(Parcelable superState) {
            super(superState);
            values = new int[2];
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeIntArray(values);
        }
    }

    public final ConfigOption getOptions() {
        return options;
    }

    public final void setOptions(ConfigOption o) {
        // Replacing the options refreshes the summary at once, so the shown label follows the new
        // list.
        this.options = o;
        updateSummary();

    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;

    }

    public final ThresholdDirection getComparison() {
        return comparison;
    }

    public final CharSequence getRawValue() {
        return rawValue;
    }

    public final void setText(String text) {
        this.text = text;
        updateSummary();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        updateSummary();
    }
}
