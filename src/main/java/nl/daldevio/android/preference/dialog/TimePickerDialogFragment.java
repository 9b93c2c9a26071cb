/*
 * Replaces the standard preference dialog with the platform 24-hour TimePickerDialog, starting at
 * the preference's hour and minute and writing the chosen time back once it is set.
 */
package nl.daldevio.android.preference.dialog;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import androidx.preference.PreferenceDialogFragmentCompat;
import android.util.Log;
import android.widget.TimePicker;

import nl.daldevio.android.preference.TimePickerPreference;

import org.joda.time.LocalTime;

public class TimePickerDialogFragment extends PreferenceDialogFragmentCompat
        implements TimePickerDialog.OnTimeSetListener {

    private static final String TAG = "ab";

    public TimePickerDialogFragment() {
    }

    /**
     * Only the key is stored. The preference is looked up again through getPreference() whenever
     * it is needed, which keeps working after recreation.
     */
    public static TimePickerDialogFragment newInstance(TimePickerPreference preference) {
        final TimePickerDialogFragment fragment = new TimePickerDialogFragment();

        final Bundle args = new Bundle(1);
        args.putString(PreferenceDialogFragmentCompat.ARG_KEY, preference.getKey());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePickerPreference preference = (TimePickerPreference) getPreference();
        Dialog dialog = new TimePickerDialog(getActivity(), this, preference.getHour(), preference.getMinute(), true);
        return dialog;
    }

    /**
     * Empty because the result arrives through onTimeSet rather than through the preference
     * dialog's buttons.
     */
    @Override
    public void onDialogClosed(boolean positiveResult) {

    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        TimePickerPreference preference = ((TimePickerPreference) getPreference());

        Log.d(TAG, "Time set " + hourOfDay + ":" + minute);
        // Takes the current time, swaps in the chosen hour and minute, then floors to the minute.
        // Picking 21:05 at 08:15:42.123 stores 21:05:00.000.
        preference.setTime(new LocalTime().withHourOfDay(hourOfDay).withMinuteOfHour(minute).minuteOfHour().roundFloorCopy());
    }
}
