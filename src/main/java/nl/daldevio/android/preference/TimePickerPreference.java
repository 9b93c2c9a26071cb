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

import org.a.a.n;

public class TimePickerPreference extends DialogPreference {
    private String suffix;
    private n time;
    private int hour, minute;

    public TimePickerPreference(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);

        if (hour >= 0 && minute >= 0) {
            setDefaultValue(hour * 3600 + minute * 60);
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

    private void updateSummary() {
        String text = "";

        if (suffix == null || suffix.isEmpty()) {
            text = String.format("%02d", time.b()) + ":" + String.format("%02d", time.c());
        } else {
            String hoursString = "";
            String minutesString = "";

            if (time.b() == 1) {
                hoursString = getContext().getString(R.string.one_hour);
            } else if (time.b() > 0) {
                hoursString = getContext().getString(R.string.mul_hours, time.b());
            }

            if (time.c() == 1) {
                minutesString = getContext().getString(R.string.one_minute);
            } else if (time.c() > 0) {
                minutesString = getContext().getString(R.string.mul_minutes, time.c());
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

            text = hoursString + " " + suffix.toLowerCase(Locale.ENGLISH);
        }

        setSummary(text);
    }

    public final void setTime(n time) {
        setTimeValue(time);
        callChangeListener(this.time);
    }

    @SuppressLint("SimpleDateFormat")
    public final void setTimeValue(n time) {
        this.time = time;
        updateSummary();
    }

    public final int getHour() {
        return time.b();
    }

    public final int getMinute() {
        return time.c();
    }

    public final n getTime() {
        return time;
    }
    
    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return new n().b(12).c(0).d().e();
    }
    
    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        setTimeValue(restoreValue ? n.a(getPersistedString("12:00")) : (n) defaultValue);
    }
    
    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superSavedState = super.onSaveInstanceState();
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
        private n time;
    
        @SuppressLint("ParcelClassLoader")
        SavedState(final Parcel source) {
            super(source);
            
            this.suffix = source.readString();
            this.text = source.readString();
            this.hour = source.readInt();
            this.minute = source.readInt();
            this.time = n.a(source.readString());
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
            dest.writeString(time.b("HH:mm"));
        }
    }
}
