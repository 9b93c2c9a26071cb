/*
 * A preference that holds a LocalTime and shows it as its summary, either as zero-padded "HH:mm"
 * or, once a suffix is set, as a localized phrase of hours and minutes followed by the lower-cased
 * suffix. The time reaches updateSummary through setTimeValue, which is called from setTime,
 * setSuffix and onSetInitialValue. When the preference is not persistent, the nested SavedState
 * carries suffix, hour, minute and time across instance-state saves. The parcel order in
 * SavedState must match between its write and read sides.
 */
package nl.daldevio.android.preference;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import android.util.AttributeSet;

import java.util.Locale;

import nl.daldevio.android.R;

import org.joda.time.LocalTime;

public class TimePickerPreference extends DialogPreference {
    private String suffix;
    private LocalTime time;
    private int hour, minute;

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        if (hour >= 0 && minute >= 0) {
            setDefaultValue(new LocalTime(hour, minute));
        }
    }

    public TimePickerPreference(Context context) {
        super(context);
    }

    public TimePickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Expects time to be non-null, so it runs only after a time has been assigned. Example with
     * suffix "Later" at 1:05: the hour part is one_hour, the minute part is mul_minutes with 5,
     * the two are joined through hour_and_minute, and " later" is appended. At 0:00 the phrase is
     * immediately.
     */
    private void updateSummary() {
        String text = "";

        if (suffix == null || suffix.isEmpty()) {
            // Without a suffix, 9:05 becomes "09:05".
            text = String.format("%02d", time.getHourOfDay()) + ":" + String.format("%02d", time.getMinuteOfHour());
        } else {
            String hoursString = "";
            String minutesString = "";

            if (time.getHourOfDay() == 1) {
                hoursString = getContext().getString(R.string.one_hour);
            } else if (time.getHourOfDay() > 0) {
                hoursString = getContext().getString(R.string.mul_hours, time.getHourOfDay());
            }

            if (time.getMinuteOfHour() == 1) {
                minutesString = getContext().getString(R.string.one_minute);
            } else if (time.getMinuteOfHour() > 0) {
                minutesString = getContext().getString(R.string.mul_minutes, time.getMinuteOfHour());
            }

            if (hoursString.length() > 0 && minutesString.length() > 0) {
                hoursString = getContext().getString(R.string.hour_and_minute, hoursString, minutesString);
            } else if (hoursString.length() <= 0) {
                if (minutesString.length() > 0) {
                    hoursString = minutesString;
                } else {
                    hoursString = getContext().getString(R.string.immediately);
                }
            }

            // Locale.ENGLISH keeps the lower-casing independent of the device's locale rules.
            text = hoursString + " " + suffix.toLowerCase(Locale.ENGLISH);
        }

        setSummary(text);
    }

    /**
     * Stores the value and refreshes the summary first, then notifies the change listener with the
     * stored value.
     */
    public final void setTime(LocalTime time) {
        setTimeValue(time);
        callChangeListener(this.time);
    }

    @SuppressLint("SimpleDateFormat")
    public final void setTimeValue(LocalTime time) {
        this.time = time;
        updateSummary();
    }

    public final int getHour() {
        return time.getHourOfDay();
    }

    public final int getMinute() {
        return time.getMinuteOfHour();
    }

    public final LocalTime getTime() {
        return time;
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        // Builds today's noon and floors it to the minute, which drops seconds and milliseconds.
        return new LocalTime().withHourOfDay(12).withMinuteOfHour(0).minuteOfHour().roundFloorCopy();
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // The persisted string is parsed as a LocalTime, falling back to "12:00" when nothing is
        // stored.
        setTimeValue(restoreValue ? LocalTime.parse(getPersistedString("12:00")) : (LocalTime) defaultValue);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superSavedState = super.onSaveInstanceState();
        // A persistent value is reloaded from storage, so only the parent's state is kept.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superSavedState;
        }
    
        final SavedState myState = new SavedState(superSavedState);
        myState.suffix = suffix;
        myState.hour = hour;
        myState.minute = minute;
        myState.time = time;
    
        return myState;
    }
    
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // An exact class match is required; a subclass of SavedState is handed to the parent
        // instead.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }
    
        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        this.suffix = myState.suffix;
        this.hour = myState.hour;
        this.minute = myState.minute;
        this.time = myState.time;
    }

    public final void setSuffix(String suffix) {
        this.suffix = suffix;
        updateSummary();
    }
    
    static class SavedState extends Preference.BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();
        
        private String suffix;
        private String text;
        private int hour;
        private int minute;
        private LocalTime time;
    
        @SuppressLint("ParcelClassLoader")
        SavedState(final Parcel source) {
            super(source);
            
            // These reads must keep the same order as the writes in writeToParcel.
            this.suffix = source.readString();
            this.text = source.readString();
            this.hour = source.readInt();
            this.minute = source.readInt();
            this.time = LocalTime.parse(source.readString());
        }
        
        SavedState(final Parcelable superState) {
            super(superState);
        }
        
        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);
            
            dest.writeString(suffix);
            dest.writeString(text);
            dest.writeInt(hour);
            dest.writeInt(minute);
            // time must be non-null here, and "HH:mm" drops seconds, so a restored time keeps only
            // hours and minutes.
            dest.writeString(time.toString("HH:mm"));
        }
    }
}
