/*
 * Shows and edits one timer's trigger and time as a preference screen inside a host activity that
 * has a Done button. The timer comes from saved state or from the fragment arguments, and the
 * trigger and time listeners change it in place. It is written back on onSaveInstanceState. Both
 * listeners call refreshUi after a change, and the time listener calls normalizeTrigger first. The
 * Done listener then returns the timer to the caller.
 */
package nl.daldevio.android.notification.configure;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.timer.TimerParcel;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.preference.TimePickerPreference;
import nl.daldevio.library.device.SwitchTimer;
import org.joda.time.LocalTime;

public class NotificationTimeFragment extends PreferenceScreenFragment {
    /**
     * TAG of the fragment
     */
    static final String TAG = "av";
    /**
     * Timer being edited, shared with the listener classes that change it directly; it is assigned
     * only from saved state or arguments, so refreshUi and normalizeTrigger need one of them to
     * hold it.
     */
    TimerParcel timer;
    TimePickerPreference timePref;
    private ListPreference triggerPref;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Preferences are loaded here because onCreatePreferences is empty, so findPreference only
        // works from this point on.
        addPreferencesFromResource(R.xml.notification_time_prefs);
        triggerPref = (ListPreference) findPreference("trigger");
        timePref = (TimePickerPreference) findPreference("time");
        triggerPref.setOnPreferenceChangeListener(new TriggerChangeListener(this));
        timePref.setOnPreferenceChangeListener(new TimeChangeListener(this));

        // The Done button belongs to the activity layout rather than the preference screen; it is
        // made visible and wired each time the activity is created.
        getActivity().findViewById(R.id.done).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));

        if (getArguments().containsKey("title")) {
            getActivity().setTitle(getArguments().getString("title"));
        } else {
            getActivity().setTitle(R.string.time);
        }

        // Saved state is checked before the arguments so that edits made before a configuration
        // change survive it.
        if (savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.timer.Timer")) {
            timer = savedInstanceState.getParcelable("nl.daldevio.timer.Timer");
        } else if (getArguments() != null && getArguments().containsKey("nl.daldevio.timer.Timer")) {
            timer = (TimerParcel) getArguments().getParcelable("nl.daldevio.timer.Timer");
        }
        // Normalizing before the first refresh means a stored sunrise or sunset offset of 00:00 is
        // shown as the plain on-sunrise or on-sunset trigger.
        normalizeTrigger();
        refreshUi();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("nl.daldevio.timer.Timer", timer);
    }

    /**
     * Pushes the timer into the preferences; for on_sunrise and on_sunset the time picker is
     * disabled and the timer's own time is reset to 00:00 before being shown.
     */
    final void refreshUi() {
        if (!timer.getTrigger().equals("on_sunrise") && !timer.getTrigger().equals("on_sunset")) {
            timePref.setEnabled(true);
        } else {
            timePref.setEnabled(false);
            // Midnight: hour and minute are set to zero and flooring to the minute drops seconds
            // and milliseconds.
            LocalTime zerodate = new LocalTime().withHourOfDay(0).withMinuteOfHour(0).minuteOfHour().roundFloorCopy();
            timer.setTime(zerodate);
        }

        Log.d("NotificationTimeFragment", "trigger: " + timer.getTrigger());
        triggerPref.setValue(timer.getTrigger());
        timePref.setTimeValue(timer.getTime());

        String trigger = timer.getTrigger();

        SwitchTimer.Trigger mode = null;
        String triggerString = "";

        TimePickerPreference timePickerPreference = (TimePickerPreference) findPreference("time");
        Preference triggerPreference = findPreference("trigger");

        // The indexes below require the array in the order time, pre_sunrise, on_sunrise,
        // post_sunrise, pre_sunset, on_sunset, post_sunset; an unknown trigger leaves the summary
        // empty and mode null, which takes the suffix branch with an empty suffix.
        String[] triggerArray = getResources().getStringArray(R.array.timer_triggers_nf);

        if (trigger.equals("time")) {
            triggerString = triggerArray[0];
            mode = SwitchTimer.Trigger.OnTime;
        } else if (trigger.equals("pre_sunrise")) {
            triggerString = triggerArray[1];
            mode = SwitchTimer.Trigger.Sunrise;
        } else if (trigger.equals("on_sunrise")) {
            triggerString = triggerArray[2];
            mode = SwitchTimer.Trigger.Sunrise;
        } else if (trigger.equals("post_sunrise")) {
            triggerString = triggerArray[3];
            mode = SwitchTimer.Trigger.Sunrise;
        } else if (trigger.equals("pre_sunset")) {
            triggerString = triggerArray[4];
            mode = SwitchTimer.Trigger.Sunset;
        } else if (trigger.equals("on_sunset")) {
            triggerString = triggerArray[5];
            mode = SwitchTimer.Trigger.Sunset;
        } else if (trigger.equals("post_sunset")) {
            triggerString = triggerArray[6];
            mode = SwitchTimer.Trigger.Sunset;
        }

        triggerPreference.setSummary(triggerString);

        // Only a plain clock time is shown without a suffix; for sun-relative triggers the trigger
        // label follows the picked time, e.g. the offset time followed by the pre_sunset label.
        if (mode == SwitchTimer.Trigger.OnTime) {
            timePickerPreference.setSuffix((String) null);
        } else {
            timePickerPreference.setSuffix(triggerString);
        }
    }

    /**
     * Collapses a zero offset: with time 00:00, pre_sunset or post_sunset becomes on_sunset and
     * pre_sunrise or post_sunrise becomes on_sunrise, while time and the on_ triggers stay
     * unchanged.
     */
    public final void normalizeTrigger() {
        LocalTime offTime = timer.getTime();
        if (offTime.getHourOfDay() == 0 && offTime.getMinuteOfHour() == 0) {
            if (timer.getTrigger().equals("pre_sunset") || timer.getTrigger().equals("post_sunset")) {
                timer.setTrigger("on_sunset");
            } else if (timer.getTrigger().equals("pre_sunrise") || timer.getTrigger().equals("post_sunrise")) {
                timer.setTrigger("on_sunrise");
            }
        }
    }

    public enum TimeMode {
        Start,
        End,
        OnTime;
    }
}
