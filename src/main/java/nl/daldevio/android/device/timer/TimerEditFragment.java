/*
 * Hosts the preference screen that creates or edits one timer for one device. onCreate restores
 * the timer, the original timer and the device from the arguments and any saved state.
 * onActivityCreated inflates the screen, wires the activity's done button and calls
 * setupPreferences, then updateSummaries. setupPreferences adds or removes rows and attaches this
 * package's listener classes; these write user changes into the shared timer field and call back
 * into setupPreferences or updateSummaries. updateSummaries pushes timer values into each row,
 * fills in default actions per device kind, and shows the dim level row only where it applies.
 */
package nl.daldevio.android.device.timer;

import android.content.res.Resources;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.LocalTime;

import nl.daldevio.android.R;
import nl.daldevio.android.device.DeviceReference;
import nl.daldevio.android.device.DeviceReferenceHelper;
import nl.daldevio.android.device.hue.row.ColorPreference;
import nl.daldevio.android.device.loxx.LoxxLockMode;
import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.preference.RepetitionSelectionPreference;
import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.android.preference.TimePickerPreference;
import nl.daldevio.android.util.ColorUtils;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.SwitchTimer.Trigger;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.hue.HueSwitch;

/**
 * Fragment for creating or editing timers.
 */
public final class TimerEditFragment extends PreferenceScreenFragment {

    /**
     * Created and removed by updateSummaries as the device and level change, and null while no dim
     * level row is shown. DimLevelChangeListener reads its level.
     */
    SeekBarPreference dimLevelPref;
    /**
     * Created by setupPreferences for a Hue switch whose action is "on". ColorPickedListener
     * updates its swatch.
     */
    ColorPreference colorPref;

    /**
     * The timer being edited, into which every listener in this package writes. It starts blank
     * for a new timer and is replaced on edit requests and by restored state.
     */
    TimerParcel timer = new TimerParcel();

    /**
     * Read from the same argument as timer on edit requests and null otherwise. DoneClickListener
     * returns it alongside timer.
     */
    TimerParcel editTimer = null;
    /**
     * The device the timer acts on, null until one arrives through the arguments, saved state or
     * the device picker. Most branches in setupPreferences and updateSummaries test its type.
     */
    DaldeVioDevice device = null;

    private CheckBoxPreference activePref;
    private TimerDevicePickerPreference devicePref;
    private ListPreference actionPref;
    private ListPreference triggerPref;
    private RepetitionSelectionPreference repeatPref;
    private TimePickerPreference timePref;
    private PreferenceCategory actionCategory;
    /**
     * True when the arguments carry the edit flag. It picks the title and decides whether the
     * active checkbox stays.
     */
    private boolean isEditRequest = false;

    /**
     * Set our {@link DaldeVioDevice} that is a timer parameter.
     */
    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        // For the device, the arguments win; saved state is read only when this yields null.
        device = DeviceReferenceHelper.getDeviceFromBundle(getArguments());

        // A missing arguments bundle counts as a new timer.
        isEditRequest = getArguments() != null && getArguments().getBoolean("nl.daldevio.timer.IsEditRequest", false);

        if (isEditRequest) {
            timer = getArguments().getParcelable("nl.daldevio.timer.Timer");
            editTimer = getArguments().getParcelable("nl.daldevio.timer.Timer");
        }

        // A timer saved by onSaveInstanceState replaces the one from the arguments, so edits made
        // before the fragment was recreated are kept.
        if (savedState != null) {

            if (savedState.containsKey("nl.daldevio.timer.Timer")) {
                timer = savedState.getParcelable("nl.daldevio.timer.Timer");
            }

            // Covers a device chosen in the picker before the state was saved, when the arguments
            // named none.
            if (device == null) {
                if (savedState.containsKey("nl.daldevio.device")) {
                    device = DeviceReferenceHelper.getDeviceFromBundle(savedState);
                }
            }
        }
    }

    /**
     * Left empty; the rows are loaded in onActivityCreated.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The done button belongs to the activity's layout, so it is looked up through
        // getActivity().
        getActivity().findViewById(R.id.done).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));
        getActivity().setTitle(getString(isEditRequest ? R.string.edit_timer : R.string.add_timer));

        // The rows must exist before setupPreferences, which looks them up by key and calls
        // methods on the action, trigger, time and repeat rows directly.
        addPreferencesFromResource(R.xml.timer_prefs);

        // Order matters: setupPreferences fills the row fields and listeners that updateSummaries
        // then reads.
        setupPreferences();
        updateSummaries();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys that onCreate reads back.
        outState.putParcelable("nl.daldevio.timer.Timer", timer);

        // A DeviceReference is stored, matching what DeviceReferenceHelper.getDeviceFromBundle
        // reads in onCreate.
        if (device != null) {
            outState.putParcelable("nl.daldevio.device", new DeviceReference(device));
        }
    }

    /**
     * Setup the preferences for the provided {@link DaldeVioDevice}.
     */
    void setupPreferences() {
        // Remove the active pref if this is a new timer
        if (!isEditRequest && findPreference("active") != null) {
            getPreferenceScreen().removePreference(findPreference("active"));
        }

        // Remove the device picker
        if (device != null && findPreference("device") != null) {
            // Once a device is known, the picker row is dropped; devicePref then stays null and no
            // DeviceChangeListener is attached.
            getPreferenceScreen().removePreference(findPreference("device"));
        }

        Log.d("TimerEditFragment", "device: " + device);

        actionCategory = (PreferenceCategory) findPreference("actcat");
        repeatPref = (RepetitionSelectionPreference) findPreference("repeat");
        actionPref = (ListPreference) findPreference("action");
        triggerPref = (ListPreference) findPreference("trigger");
        timePref = (TimePickerPreference) findPreference("time");
        // Null once the row was removed above, which is why the active listener and checkbox
        // updates are guarded.
        activePref = (CheckBoxPreference) findPreference("active");
        devicePref = (TimerDevicePickerPreference) findPreference("device");

        // Since && binds before ||, this reads as (a known device that is not a Hue switch) or (an
        // action other than "on"). So a Hue switch whose action changes from "on" to "off" loses
        // its colour row through the second part.
        if (device != null && !(device instanceof HueSwitch) || !"on".equals(timer.getAction())) {
            if (colorPref != null) {
                Log.d("TimerEditFragment", "removing colorpreference");
                actionCategory.removePreference(colorPref);
            }
        }

        // The row is non-persistent, so the colour lives only in the timer's hue and saturation.
        if (device != null && device instanceof HueSwitch && "on".equals(timer.getAction())) {
            Log.d("TimerEditFragment", "adding colorpreference");
            colorPref = new ColorPreference(getActivity());
            colorPref.setKey("color");
            colorPref.setPersistent(false);
            colorPref.setTitle(R.string.color);
            colorPref.setIcon(R.drawable.ic_action_label);
            actionCategory.addPreference(colorPref);
        }

        // Set the active listener
        if (activePref != null) {
            activePref.setOnPreferenceChangeListener(new ActiveChangeListener(this));
        }

        if (colorPref != null) {
            // Defaults
            if (timer.getHue() == 0 && timer.getSaturation() == 0) {
                // A hue and saturation of 0 and 0 are treated as unset and replaced by 360 and 100
                // before updateSummaries draws the swatch.
                timer.setHue(360);
                timer.setSaturation(100);
            }

            colorPref.setOnPreferenceClickListener(new ColorClickListener(this));
        }

        // Set the device listener
        if (devicePref != null) {
            devicePref.setOnPreferenceChangeListener(new DeviceChangeListener(this));
        }

        // Listeners are built anew on every call, and each replaces the previous one on its row.
        actionPref.setOnPreferenceChangeListener(new ActionChangeListener(this));

        // Each branch loads the action labels and values for one kind of device, and the first
        // match wins. With no device, or a kind not listed, the lists from the XML stay.
        if (device != null && device.getDeviceType() == DeviceType.RadiatorValve) {
            actionPref.setEntries(NotificationUtils.temperatureOptionsDefault());
            actionPref.setEntryValues(NotificationUtils.timeOptionsDefault());
        } else if (device != null && (device.getDeviceType() == DeviceType.Somfy || device.getDeviceType() == DeviceType.Brel)) {
            actionPref.setEntries(R.array.somfy_timer_actions);
            actionPref.setEntryValues(R.array.somfy_timer_actions_values);
        } else if (device != null && device.getDeviceType() == DeviceType.AsunSwitch) {
            actionPref.setEntries(R.array.asun_timer_actions);
            actionPref.setEntryValues(R.array.asun_timer_actions_values);
        } else if(device != null && device instanceof HueSwitch) {
            // Hue switches reuse the dimmer labels, paired with the plain timer action values.
            actionPref.setEntries(R.array.dimmer_timer_actions);
            actionPref.setEntryValues(R.array.timer_actions_values);
        } else if (device != null && device instanceof Loxx) {
            actionPref.setEntries(R.array.loxx_timer_actions);
            actionPref.setEntryValues(R.array.loxx_timer_action_values);
        } else if (device != null && device instanceof Dimmer) {
            actionPref.setEntries(R.array.dimmer_timer_actions);
            actionPref.setEntryValues(R.array.dimmer_timer_actions_values);
        }

        // Set the trigger listener
        triggerPref.setOnPreferenceChangeListener(new TriggerChangeListener(this));

        // Set the time listener
        timePref.setOnPreferenceChangeListener(new TimeChangeListener(this));

        // Set the repetition listener
        repeatPref.setOnPreferenceChangeListener(new RepetitionChangeListener(this));
    }

    /**
     * Update the summaries of the preferences.
     */
    void updateSummaries() {
        // Without a device no row is updated, so a new timer shows the XML defaults until a device
        // is set.
        if (device == null) {
            return;
        }

        if (activePref != null) {
            activePref.setChecked(timer.isActive());
        }

        // Dimmers keep a level in the action, so their list value is set further down from that
        // level.
        if (!(device instanceof Dimmer)) {
            actionPref.setValue(timer.getAction());
        }

        if (device instanceof RadiatorValve) {
            // "on" is not a temperature, so it is replaced by a default of 20.0 on both the timer
            // and the list.
            if (timer.getAction().equals("on")) {
                timer.setAction("20.0");
                actionPref.setValue("20.0");
            }

            actionPref.setSummary(getString(R.string.radiator_set_target_temp, timer.getAction()));
        } else if (!(device instanceof Dimmer) && !(device instanceof AsunSwitch) && !(device instanceof Loxx)
                && (device instanceof Switch || device instanceof Scene)) {
            // For plain switches and scenes, only "on" counts as on; any other action reads as
            // off.
            if (timer.getAction().equals("on")) {
                actionPref.setSummary(getString(R.string.switch_device_on, device.getName()));
            } else {
                actionPref.setSummary(getString(R.string.switch_device_off, device.getName()));
            }
        } else if (!(device instanceof Somfy) && !(device instanceof AsunSwitch) && !(device instanceof Brel)) {
            // Reached by devices that are not Somfy, AsunSwitch or Brel and were not handled
            // above, such as Hue switches, Loxx locks and dimmers.
            if (device instanceof HueSwitch) {

                Log.d("TimerEditFragment", "device is hueswitch");

                // An empty action defaults to "on" for a Hue switch.
                if (timer.getAction().length() == 0) {
                    timer.setAction("on");
                }

                Log.d("TimerEditFragment", "actionpref value: " + actionPref.getValue());

                // Any action other than "on" shows and selects "off".
                if ("on".equals(timer.getAction())) {
                    actionPref.setSummary(getString(R.string.switch_device_on, device.getName()));
                    actionPref.setValue("on");
                } else {
                    actionPref.setSummary(getString(R.string.switch_device_off, device.getName()));
                    actionPref.setValue("off");
                }

                Log.d("TimerEditFragment", "actionpref value: " + actionPref.getValue());
            } else if (device instanceof Loxx) {
                // "on" is not a lock mode, so it is mapped to "night" before LoxxLockMode.fromKey
                // looks the action up.
                if ("on".equals(timer.getAction())) {
                    timer.setAction("night");
                    actionPref.setValue("night");
                }

                actionPref.setSummary(getString(R.string.loxx_action_to, LoxxLockMode.fromKey(timer.getAction()).getTitle()));
            } else if (device instanceof Dimmer) {
                // Dimmer actions hold a level, and an empty or non-numeric one becomes 75. The
                // list then selects "0" only for level 0 and "1" for any other level, so action
                // "40" selects "1".
                if (timer.getAction().length() == 0 || !timer.isActionNumeric()) {
                    timer.setAction("75");
                }

                if (Integer.parseInt(timer.getAction()) == 0) {
                    actionPref.setSummary(getString(R.string.switch_device_off, device.getName()));
                    actionPref.setValue("0");
                } else {
                    actionPref.setSummary(getString(R.string.switch_device_on, device.getName()));
                    actionPref.setValue("1");
                }
            }
        } else {

            // Set action summary
            if (timer.getAction().equals("down")) {
                actionPref.setSummary(getString(R.string.move_device_down, device.getName()));
            } else if (timer.getAction().equals("up")) {
                actionPref.setSummary(getString(R.string.move_device_up, device.getName()));
            } else if (device instanceof Somfy || device instanceof Brel) {
                // Any other Somfy or Brel action gets the favourite summary; other AsunSwitch
                // actions get no summary here.
                actionPref.setSummary(getString(R.string.move_device_to_favorite, device.getName()));
            }

            // Empty actions get a default: "stop" for Somfy and Brel, and "up" for AsunSwitch,
            // where "on" is also replaced.
            if ((device instanceof Brel || device instanceof Somfy) && timer.getAction().length() == 0) {
                timer.setAction("stop");
                actionPref.setValue(timer.getAction());
            } else if(device instanceof AsunSwitch && (timer.getAction().equals("on") || timer.getAction().length() == 0)) {
                timer.setAction("up");
                actionPref.setSummary(getString(R.string.move_device_up, device.getName()));
                actionPref.setValue(timer.getAction());
            }
        }

        // The time, repetition and trigger rows mirror the timer directly.
        timePref.setTimeValue(timer.getTime());

        repeatPref.setRepetitions(timer.getDays());

        triggerPref.setValue(timer.getTrigger());

        if (colorPref != null) {
            Log.d("TimerEditFragment", "color hue: " + timer.getHue() + " sat: " + timer.getSaturation());
            colorPref.setColor(ColorUtils.hsvToColor(timer.getHue(), timer.getSaturation()));
        }

        // Set the summaries of the triggers
        final String trigger = timer.getTrigger();
        final LocalTime time = timer.getTime();
        String text = "";

        // These locals shadow the fields of the same names and look up the same rows.
        final TimePickerPreference timePref = (TimePickerPreference) findPreference("time");
        final Preference triggerPref = findPreference("trigger");
        final Resources resources = getResources();
        // Labels are taken by position, so the timer_triggers array must list seven entries in the
        // order of the keys below.
        final String[] triggerOptions = resources.getStringArray(R.array.timer_triggers);

        // An unknown trigger leaves type null and text empty, which takes the relative-time branch
        // below with no label.
        Trigger type = null;
        if (trigger.equals("time")) {
            type = Trigger.OnTime;
            text = triggerOptions[0];
        } else if (trigger.equals("pre_sunrise")) {
            type = Trigger.Sunrise;
            text = triggerOptions[1];
        } else if (trigger.equals("on_sunrise")) {
            type = Trigger.Sunrise;
            text = triggerOptions[2];
        } else if (trigger.equals("post_sunrise")) {
            type = Trigger.Sunrise;
            text = triggerOptions[3];
        } else if (trigger.equals("pre_sunset")) {
            type = Trigger.Sunset;
            text = triggerOptions[4];
        } else if (trigger.equals("on_sunset")) {
            type = Trigger.Sunset;
            text = triggerOptions[5];
        } else if (trigger.toString().equals("post_sunset")) {
            type = Trigger.Sunset;
            text = triggerOptions[6];
        }

        triggerPref.setSummary(text);

        // Clock triggers show the time as hours and minutes. Sunrise and sunset triggers read the
        // same time as an offset.
        if (type == Trigger.OnTime) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            timePref.setSummary(dateFormat.format(time));
        } else {
            String h = "";
            String m = "";

            // The hour and minute fields are used as a duration. For example, 01:30 with
            // pre_sunset gives the one-hour text and 30 minutes, followed by the lower-cased
            // trigger label, and 00:00 gives the immediately text.
            final int hours = time.getHourOfDay();
            final int minutes = time.getMinuteOfHour();

            // Singular and plural strings are chosen separately, and zero leaves that part empty.
            if (hours == 1) {
                h = getString(R.string.one_hour);
            } else if (hours > 0) {
                h = getString(R.string.mul_hours, hours);
            }

            if (minutes == 1) {
                m = getString(R.string.one_minute);
            } else if (minutes > 0) {
                m = getString(R.string.mul_minutes, minutes);
            }

            String timeString;

            if (h.length() > 0 && m.length() > 0) {
                timeString = getString(R.string.hour_and_minute, h, m);
            } else if (h.length() > 0) {
                timeString = h;
            } else if (m.length() > 0) {
                timeString = m;
            } else {
                timeString = getString(R.string.immediately);
            }

            // Locale.ENGLISH keeps the lower-casing independent of the device's locale.
            timePref.setSummary(timeString + " " + text.toLowerCase(Locale.ENGLISH));
        }

        // set dim level preference
        if (device != null) {
            // level stays null when a non-Hue device's action is not a number.
            Integer level = null;

            try {
                if (device instanceof HueSwitch) {
                    Log.d("TimerEditFragment", "timer bri: " + timer.getBrightness());

                    // Hue switches keep the level in brightness rather than in the action.
                    level = timer.getBrightness();
                } else {
                    level = Integer.parseInt(timer.getAction());
                }

                // Only a Hue switch reaches this with the action "on", since parsing "on" throws
                // for other devices; zero brightness is then shown as 100.
                if ("on".equals(timer.getAction()) && level == 0) {
                    Log.d("TimerEditFragment", "Setting dimlevel to 100");
                    level = 100;
                }
            } catch (final NumberFormatException e) {
                // The action is not a dim level
            }

            // Hide the dim level when it does not apply
            if (dimLevelPref != null) {
                // An existing row is dropped for non-dimmers and for level 0. The method ends
                // here, so the row is not added again in the same call.
                if (!(device instanceof Dimmer) || level == 0) {
                    actionCategory.removePreference(dimLevelPref);
                    dimLevelPref = null;
                    return;
                }
            }

            // A row is built only when none exists, so repeated calls add no duplicates; it takes
            // its level from the timer and is not persisted.
            if (dimLevelPref == null && (device instanceof Dimmer || device instanceof HueSwitch) && level > 0) {
                dimLevelPref = new SeekBarPreference(getActivity(), null);
                dimLevelPref.setIcon(R.drawable.ic_action_dimmer);
                dimLevelPref.setTitle(R.string.dim_level);
                dimLevelPref.setDialogTitle(R.string.dim_level);
                dimLevelPref.setKey("dimlevel");
                dimLevelPref.setPersistent(false);
                dimLevelPref.setLevel(level);

                // Changes flow back through DimLevelChangeListener into the timer's brightness or
                // action.
                dimLevelPref.setOnPreferenceChangeListener(new DimLevelChangeListener(this));
                actionCategory.addPreference(dimLevelPref);
            }
        }
    }
}
