/*
 * Lets the user pick one of four trigger kinds (time, device, preset, code) and creates a new
 * trigger of that kind with default settings. The trigger is parcelled into an intent together
 * with an is_adding flag. On phones the intent becomes the activity's result and the activity
 * closes. On tablets an IfThenFragment is opened instead, carrying the trigger plus this
 * fragment's arguments. createTrigger and createSwitchTimer supply the defaults: active, with an
 * on-time window from 00:00 to 23:59.
 */
package nl.daldevio.android.alert4home;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.alert4home.TriggerType;
import nl.daldevio.library.device.SwitchTimer;

public final class TriggerSelectionFragment extends PreferenceScreenFragment implements Preference.OnPreferenceClickListener
{
    /**
     * onPreferenceClick compares the clicked preference by identity against these four fields to
     * choose the trigger type.
     */
    private Preference timePreference;

    private Preference devicePreference;

    private Preference presetPreference;

    private Preference codePreference;

    @Override
    public final void onActivityCreated(final Bundle bundle)
    {
        super.onActivityCreated(bundle);
        // The preferences are loaded here, not in onCreatePreferences. The keys below must match
        // those in triggerselection_prefs, or findPreference returns null and setting the listener
        // throws.
        this.addPreferencesFromResource(R.xml.triggerselection_prefs);
        this.timePreference = this.findPreference("time");
        this.devicePreference = this.findPreference("device");
        this.presetPreference = this.findPreference("preset");
        this.codePreference = this.findPreference("code");
        this.timePreference.setOnPreferenceClickListener(this);
        this.devicePreference.setOnPreferenceClickListener(this);
        this.presetPreference.setOnPreferenceClickListener(this);
        this.codePreference.setOnPreferenceClickListener(this);
        this.getActivity().setTitle(this.getString(R.string.title_choose_trigger));
        // show home and title
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayOptions(10);
        ((AppCompatActivity) this.getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Left empty because the screen is built in onActivityCreated.
     */
    @Override
    public final void onCreatePreferences(final Bundle bundle, final String rootKey)
    {
    }

    @Override
    public final boolean onPreferenceClick(final Preference preference)
    {
        // If the click matches none of the four preferences, no trigger extra is added, but the
        // is_adding flag is still set and the result is still delivered.
        Trigger trigger = null;
        final Intent intent = new Intent();
        if (preference == this.timePreference) {
            trigger = createTrigger(TriggerType.Time);
            intent.putExtra("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
        } else if (preference == this.devicePreference) {
            trigger = createTrigger(TriggerType.Device);
            intent.putExtra("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
        } else if (preference == this.presetPreference) {
            trigger = createTrigger(TriggerType.Preset);
            intent.putExtra("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
        } else if (preference == this.codePreference) {
            trigger = createTrigger(TriggerType.Code);
            intent.putExtra("nl.daldevio.android.alert4home.trigger", TriggerHelper.toParcel(trigger));
        }

        intent.putExtra("nl.daldevio.android.alert4home.is_adding", true);
        // The phone path returns result code 10, a custom value rather than RESULT_OK (-1).
        if (!ScreenUtils.isTablet()) {
            this.getActivity().setResult(10, intent);
            this.getActivity().finish();
        } else {
            final IfThenFragment fragment = new IfThenFragment();
            final Bundle arguments = new Bundle();
            // The parcel is read back from the intent, so the tablet path passes the same object
            // that the phone path would return.
            arguments.putParcelable("nl.daldevio.android.alert4home.trigger", intent.getParcelableExtra("nl.daldevio.android.alert4home.trigger"));
            fragment.setArguments(arguments);
            // putAll copies this fragment's arguments over the new bundle. A caller argument under
            // the trigger key would therefore replace the trigger set just above.
            fragment.getArguments().putAll(this.getArguments());
            DeviceHelper.openFragment(this.getActivity(), fragment);
        }

        return true;
    }

    /**
     * Each branch sets a 00:00 to 23:59 window and marks the trigger active. A TriggerType that is
     * not listed in the switch returns null.
     */
    private static Trigger createTrigger(final TriggerType triggerType)
    {
        Trigger trigger = null;
        switch (triggerType) {
            case Time:
                trigger = new TimeTrigger();
                trigger.setStartTime(createSwitchTimer("00:00"));
                trigger.setEndTime(createSwitchTimer("23:59"));
                trigger.setActive(true);
                ((TimeTrigger) trigger).setTime(createSwitchTimer("12:00"));
                break;
            case Device:
                trigger = new DeviceTrigger();
                trigger.setStartTime(createSwitchTimer("00:00"));
                trigger.setEndTime(createSwitchTimer("23:59"));
                trigger.setActive(true);
                break;
            case Preset:
                trigger = new PresetTrigger();
                trigger.setStartTime(createSwitchTimer("00:00"));
                trigger.setEndTime(createSwitchTimer("23:59"));
                trigger.setActive(true);
                ((PresetTrigger) trigger).setPreset(0);
                break;
            case Code:
                trigger = new CodeTrigger();
                trigger.setStartTime(createSwitchTimer("00:00"));
                trigger.setEndTime(createSwitchTimer("23:59"));
                trigger.setActive(true);
                break;
        }

        return trigger;
    }

    /**
     * Each timer built here is of the OnTime kind, with its time given as an HH:mm string such as
     * "23:59".
     */
    private static SwitchTimer createSwitchTimer(final String timeStr)
    {
        final SwitchTimer timer = new SwitchTimer();
        timer.setTrigger(SwitchTimer.Trigger.OnTime);
        timer.setTime(timeStr);
        return timer;
    }
}
