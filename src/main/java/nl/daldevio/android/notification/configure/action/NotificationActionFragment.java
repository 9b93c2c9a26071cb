/*
 * Hosts the screen where one notification action is set up: which device it drives and what that
 * device should do. The action is restored from saved state or fragment arguments, and the device
 * picker and the host activity's done button are wired up. The listeners in this package edit the
 * action's fields directly and then call updatePreferences. That method discards the behaviour
 * category and rebuilds it from the device type and the current value, so the rows follow the
 * action instead of being patched in place. DoneClickListener finally hands the action back to the
 * calling activity.
 */
package nl.daldevio.android.notification.configure.action;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.device.hue.row.ColorPreference;
import nl.daldevio.android.device.loxx.LoxxLockMode;
import nl.daldevio.android.device.smartled.base.row.ColorTempPreference;
import nl.daldevio.android.device.smartled.base.row.SmartLedColors;
import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.android.util.ColorUtils;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;

public final class NotificationActionFragment extends PreferenceScreenFragment {

    /**
     * Recreated by updatePreferences only for dimmable types whose action value is at least 1.
     */
    private SeekBarPreference dimLevelPreference;
    /**
     * Replaced on a rebuild only for a 2-channel LED light that is on. An earlier instance stays
     * referenced when the row is gone.
     */
    ColorTempPreference colorTempPreference;
    /**
     * Auto-off timer row, created only when the device type allows a timer and the value is at
     * least 1.
     */
    private ListPreference offTimePreference;

    /**
     * One value/label pair for the action list. buildActionOptions returns these in display order,
     * and updatePreferences splits them into the list's parallel arrays.
     */
    public final class ActionOption {
        public String value;
        public String label;

        public ActionOption(String value, String label) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * The action being edited. It is null until restored from state or arguments, or until
     * DevicePickerChangeListener creates one; the listeners in this package read and write it
     * directly.
     */
    NotificationActionParcel action = null;
    /**
     * Found by key in onActivityCreated, and onResume selects the action's device in it.
     */
    NotificationActionDevicePickerPreference devicePreference = null;
    /**
     * Kept so the next rebuild can remove the old category before adding a fresh one.
     */
    private PreferenceCategory behaviorCategory = null;
    /**
     * Swatch row for Hue switches and 5-channel LED lights, repainted by the colour callbacks
     * after a pick.
     */
    ColorPreference colorPreference;

    /**
     * Left empty, because the preferences are added in onActivityCreated, where the host
     * activity's done button is also wired.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The device row is looked up right after, so the resource has to be added first.
        addPreferencesFromResource(R.xml.notification_action_prefs);

        devicePreference = (NotificationActionDevicePickerPreference) findPreference("device");
        devicePreference.setOnPreferenceChangeListener(new DevicePickerChangeListener(this));
        // The done button is found in the host activity's layout, not in this preference screen.
        getActivity().findViewById(R.id.done).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.done).setOnClickListener(new DoneClickListener(this));
        getActivity().setTitle(R.string.specify_action);

        // Saved state is checked before arguments, so an action edited before the fragment was
        // recreated is kept rather than reset to the one passed in.
        if (savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.notification.NotificationAction")) {
            action = savedInstanceState.getParcelable("nl.daldevio.notification.NotificationAction");
        } else if (getArguments() != null && getArguments().containsKey("nl.daldevio.notification.NotificationAction")) {
            action = getArguments().getParcelable("nl.daldevio.notification.NotificationAction");
        }

        Log.d("NotificationActionFragment", "action: " + action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no action, no behaviour rows are built, because updatePreferences needs an action
        // to find the device.
        if (action == null) {
            getPreferenceScreen().setOnPreferenceClickListener(new DevicePickerClickListener(this));
        } else {
            // The picker's selection is set before the rebuild, so both show the same device on
            // each return to the screen.
            devicePreference.setSelectedDevice(NotificationUtils.deviceFromAction(action));
            updatePreferences();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is saved while no action exists, so a restore then falls back to the arguments.
        if (action != null) {
            outState.putParcelable("nl.daldevio.notification.NotificationAction", action);
        }
    }

    /**
     * Rebuilds the behaviour category for the action's device and needs a non-null action. It also
     * normalises stored fields along the way, such as clearing brightness when off, clamping heat
     * link off times and filling default colours. Calling it can therefore change the action even
     * when nothing was picked.
     */
    void updatePreferences() {
        // Removing the previous category first keeps repeated rebuilds from stacking duplicate
        // behaviour groups.
        if (behaviorCategory != null) {
            getPreferenceScreen().removePreference(behaviorCategory);
        }

        final DaldeVioDevice device = NotificationUtils.deviceFromAction(action);

        behaviorCategory = new PreferenceCategory(getActivity());
        behaviorCategory.setKey("behavior");
        getPreferenceScreen().addPreference(behaviorCategory);

        Log.d("YOLO", "updating for action value: " + action.getValue());

        DaldeVioDevice deviceForActions = NotificationUtils.deviceFromAction(action);
        DaldeVioDevice actionDevice =  deviceForActions;
        Log.d("notificationAction", "device to get actions for =" + actionDevice);
        // Only the category title depends on this switch, and types without a case get the generic
        // behaviour title.
        switch (actionDevice.getDeviceType()) {
            case Dimmer:
            case DimmerSocket:
                behaviorCategory.setTitle(R.string.dimmer_behavior);
                break;
            case EnergySocket:
            case Switch:
            case Virtual:
            case Smart2chLedLight:
            case Smart5chLedLight:
                behaviorCategory.setTitle(R.string.switch_behavior);
                break;
            case Scene:
                behaviorCategory.setTitle(R.string.scene_behavior);
                break;
            case Somfy:
                behaviorCategory.setTitle(R.string.somfy_behavior);
                break;
            case RadiatorValve:
                behaviorCategory.setTitle(R.string.radiator_behavior);
                break;
            case Loxx:
                behaviorCategory.setTitle(R.string.loxx_behavior);
                break;
            case Brel:
                behaviorCategory.setTitle(R.string.brel_behavior);
                break;
            default:
                behaviorCategory.setTitle(R.string.behavior);
                break;
        }

        ListPreference action_preference = new ListPreference(getActivity());
        action_preference.setTitle(R.string.action);
        action_preference.setKey("action");
        // Not persisted, because the value lives in the action and not in shared preferences.
        action_preference.setPersistent(false);

        // Options are copied in order, so labels[i] is the label shown for values[i].
        List<ActionOption> options = buildActionOptions(device);
        CharSequence[] values = new CharSequence[options.size()];
        CharSequence[] labels = new CharSequence[options.size()];
        int i = 0;
        for (ActionOption option : options) {
            values[i] = option.value;
            labels[i] = option.label;
            i++;
        }
        action_preference.setEntries(labels);
        action_preference.setIcon(R.drawable.ic_action_action);
        action_preference.setEntryValues(values);
        action_preference.setDialogTitle(R.string.action);
        action_preference.setOnPreferenceChangeListener(new ActionChangeListener(this));

        // A dimmable device that is off keeps no brightness. For example, value 0 with bri 40
        // gives bri 0, and switching on later gives bri 100 further below.
        if ((device.getDeviceType() == DeviceType.Dimmer || device.getDeviceType() == DeviceType.DimmerSocket || device.getDeviceType() == DeviceType.HueSwitch ||
                device.getDeviceType() == DeviceType.Smart2chLedLight || device.getDeviceType() == DeviceType.Smart5chLedLight) &&
                action.getBri() > 0 && action.getValueDouble() == 0) {
            action.setBri(0);
        }

        if (device.getDeviceType() == DeviceType.RadiatorValve) {
            // Radiator values are temperatures. Exactly 1.0, the "1" the device picker gives
            // non-dimmers, becomes 20.0.
            if (action.getValueDouble() == 1.0f) {
                action.setValue(20.0);
            }
            action_preference.setValue(action.getValue());
            updateSummary(action_preference, action.getValue());
            Log.d("YOLO", "action: " + action.getValue());
        } else if (device.getDeviceType() == DeviceType.Loxx) {
            Log.d("YOLO", "baction: " + action.getValue());
            // A value that ScreenUtils.isNight accepts is rewritten to the Night lock mode key
            // before it is shown.
            if (ScreenUtils.isNight(action.getValue())) {
                action.setValue(LoxxLockMode.Night.getKey());
            }
            action_preference.setValue(action.getValue());
            updateSummary(action_preference, action.getValue());
            Log.d("YOLO", "action: " + action.getValue());
        } else if (device.getDeviceType() == DeviceType.Somfy || device.getDeviceType() == DeviceType.Brel) {
            // The value is cut to a whole-number string, so 2.0 becomes "2", to match the option
            // values "0", "1" and "2".
            action.setValue("" + (int) action.getValueDouble());
            action_preference.setValue(action.getValue());
            updateSummary(action_preference, action.getValue());
        } else if (device.getDeviceType() == DeviceType.HeatLink) {
            // Same 1.0-to-20.0 replacement as for radiator valves, followed by the off-time clamp.
            if (action.getValueDouble() == 1.0f) {
                action.setValue(20.0);
            }
            // keep the off time between 0 and 48 hours
            if (action.getOffTime() > 2880) {
                action.setOffTime(2880);
            } else if (action.getOffTime() < 0) {
                action.setOffTime(0);
            }
            action_preference.setValue(action.getValue());
            updateSummary(action_preference, action.getValue());
            Log.d("YOLO", "action: " + action.getValue());
        } else {
            Log.d("YOLO", "action value: " + (int) action.getValueDouble());
            // Other types show the value as an integer string, so 1.0 becomes "1" and matches the
            // turn on option. A dimmer's 50.0 gives "50", which matches neither option, so
            // updateSummary sets no summary.
            action_preference.setValue(((int) action.getValueDouble()) + "");
            updateSummary(action_preference, ((int) action.getValueDouble()) + "");
        }

        behaviorCategory.addPreference(action_preference);

        // The dim level row appears only for dimmable types whose value is at least 1, meaning
        // switched on or set to a level.
        if ((device.getDeviceType() == DeviceType.Dimmer || device.getDeviceType() == DeviceType.DimmerSocket || device.getDeviceType() == DeviceType.HueSwitch ||
                device.getDeviceType() == DeviceType.Smart2chLedLight || device.getDeviceType() == DeviceType.Smart5chLedLight) &&
                action.getValueDouble() >= 1.0) {
            Log.d("YOLO", "action value on, setting brightness " + (int) action.getValueDouble());
            // A brightness of 0 on an on action is raised to 100 so the seek bar does not start at
            // zero.
            if (action.getBri() == 0) {
                action.setBri(100);
            }

            dimLevelPreference = new SeekBarPreference(getActivity(), null);
            dimLevelPreference.setIcon(R.drawable.ic_action_dimmer);
            dimLevelPreference.setTitle(R.string.dim_level);
            dimLevelPreference.setDialogTitle(R.string.dim_level);
            dimLevelPreference.setKey("dimlevel");
            dimLevelPreference.setPersistent(false);
            // These four types keep their level in brightness, and a plain dimmer keeps it in the
            // value. This matches how DimLevelChangeListener writes it back.
            if (device.getDeviceType() == DeviceType.HueSwitch || device.getDeviceType() == DeviceType.Smart2chLedLight || device.getDeviceType() == DeviceType.Smart5chLedLight || device.getDeviceType() == DeviceType.DimmerSocket) {
                dimLevelPreference.setLevel(action.getBri());
            } else {
                dimLevelPreference.setLevel((int) action.getValueDouble());
            }
            dimLevelPreference.setOnPreferenceChangeListener(new DimLevelChangeListener(this));

            behaviorCategory.addPreference(dimLevelPreference);
        }

        if (device.getDeviceType() == DeviceType.HueSwitch && action.getValueDouble() >= 1.0f) {
            colorPreference = new ColorPreference(getActivity());
            colorPreference.setIcon(R.drawable.ic_action_switch);
            colorPreference.setTitle(R.string.color);
            colorPreference.setKey("color");
            colorPreference.setPersistent(false);
            // Hue and saturation both 0 count as unset and become 360 and 100 before the swatch is
            // painted.
            if (action.getHue() == 0 && action.getSat() == 0) {
                action.setHue(360);
                action.setSat(100);
            }
            colorPreference.setColor(ColorUtils.hsvToColor(action.getHue(), action.getSat()));

            colorPreference.setOnPreferenceClickListener(new ColorPickerClickListener(this));

            behaviorCategory.addPreference(colorPreference);
        }

        if (device.getDeviceType() == DeviceType.Smart5chLedLight && action.getValueDouble() >= 1.0f) {
            colorPreference = new ColorPreference(getActivity());
            colorPreference.setIcon(R.drawable.ic_action_switch);
            colorPreference.setTitle(R.string.color);
            colorPreference.setKey("color");
            colorPreference.setPersistent(false);
            // The LED picker needs a device object, so a new Smart5ChLedLight with the action's
            // sensor id is built. It takes the status of the device resolved from the action.
            final Smart5ChLedLight setLed = new Smart5ChLedLight();
            setLed.setId(action.getSensorId());
            setLed.mergeStatus((Switch) device);
            if (action.getHue() == 0 && action.getSat() == 0) {
                action.setHue(360);
                action.setSat(100);
            }
            // Saturation 0 marks a colour temperature held in hue, the same rule
            // ColorPickedCallback uses.
            if (action.getSat() > 0) {
                colorPreference.setColor(ColorUtils.hsvToColor(action.getHue(), action.getSat()));
            } else {
                colorPreference.setColor(SmartLedColors.colorForTemperature(action.getHue()));
            }
            colorPreference.setOnPreferenceClickListener(new SmartLedColorClickListener(this, setLed));

            behaviorCategory.addPreference(colorPreference);
        } else if (device.getDeviceType() == DeviceType.Smart2chLedLight && action.getValueDouble() >= 1.0f) {
            colorTempPreference = new ColorTempPreference(getActivity());
            colorTempPreference.setTitle(R.string.color);
            colorTempPreference.setKey("on_color_temp");
            colorTempPreference.setPersistent(false);
            // 2-channel lights offer only a colour temperature, stored in hue. A hue of 0 counts
            // as unset and becomes 150.
            if (action.getHue() == 0) {
                action.setHue(150);
            }
            Smart2ChLedLight l = (Smart2ChLedLight) device;
            colorTempPreference.setTemperature(action.getHue());
            colorTempPreference.setOnPreferenceClickListener(new ColorTempClickListener(this, l));

            behaviorCategory.addPreference(colorTempPreference);
        }

        // The types listed here never get an auto-off timer. Every other type gets one once its
        // value is at least 1.
        if (device.getDeviceType() != DeviceType.Loxx && device.getDeviceType() != DeviceType.RadiatorValve &&
                device.getDeviceType() != DeviceType.Somfy && device.getDeviceType() != DeviceType.Brel &&
                device.getDeviceType() != DeviceType.AsunSwitch && action.getValueDouble() >= 1.0f) {
            offTimePreference = new ListPreference(getActivity());
            offTimePreference.setIcon(R.drawable.ic_action_time);
            offTimePreference.setKey("offtime");
            offTimePreference.setPersistent(false);
            offTimePreference.setTitle(R.string.auto_off_timer);
            offTimePreference.setDialogTitle(R.string.auto_off_timer);
            offTimePreference.setOnPreferenceChangeListener(new OffTimeChangeListener(this));

            CharSequence[] entries;
            CharSequence[] entryValues;

            // Heat links offer 0 plus 1 to 48 hours, stored in minutes. Hour j has value j*60, so
            // 48 hours is 2880, the same bound used for clamping above.
            if (device.getDeviceType() == DeviceType.HeatLink) {
                entries = new CharSequence[49];
                entryValues = new CharSequence[49];
                entries[0] = getString(R.string.dont_send);
                entryValues[0] = Integer.toString(0);
                for (int j = 1; j <= 48; j++) {
                    entries[j] = getString(R.string.mul_hours, j);
                    entryValues[j] = Integer.toString(j * 60);
                }
            } else {
                // Other types offer 0 to 60 minutes. Indexes 0 and 1 have fixed labels, and from 2
                // on the minute count is formatted into the label.
                entries = new CharSequence[61];
                entryValues = new CharSequence[61];
                entries[0] = getString(R.string.dont_turn_off);
                entries[1] = getString(R.string.one_minute);
                for (int j = 0; j <= 60; j++) {
                    if (j > 1) {
                        entries[j] = getString(R.string.mul_minutes, j);
                    }
                    entryValues[j] = Integer.toString(j);
                }
            }

            offTimePreference.setEntries(entries);
            offTimePreference.setEntryValues(entryValues);
            // A stored off time outside these values matches no entry in the list.
            offTimePreference.setValue(Integer.toString(action.getOffTime()));

            // The summary is set here rather than by updateSummary. An off time of 0 reads as
            // don't turn off, for heat links too.
            if (action.getOffTime() == 0) {
                offTimePreference.setSummary(getString(R.string.dont_turn_off));
            } else {
                offTimePreference.setSummary(NotificationUtils.offTimeText(action));
            }

            behaviorCategory.addPreference(offTimePreference);
        }
    }

    /**
     * Builds the ordered action choices for a device type. Somfy and Brel list down, favourite and
     * up with values 0, 2 and 1. The radiator valve, Loxx and heat link lists pair
     * NotificationUtils value and label arrays by index, and every other type gets turn on and
     * turn off.
     */
    private List<ActionOption> buildActionOptions(DaldeVioDevice device) {
        List<ActionOption> options = new ArrayList<>();
        if (device.getDeviceType() == DeviceType.Somfy || device.getDeviceType() == DeviceType.Brel) {
            options.add(new ActionOption("0", getString(R.string.move_down)));
            options.add(new ActionOption("2", getString(R.string.move_to_favorite)));
            options.add(new ActionOption("1", getString(R.string.move_up)));
        } else if (device.getDeviceType() == DeviceType.AsunSwitch) {
            options.add(new ActionOption("0", getString(R.string.move_down)));
            options.add(new ActionOption("1", getString(R.string.move_up)));
        } else if (device.getDeviceType() == DeviceType.RadiatorValve) {
            String[] timeValues = NotificationUtils.timeOptionsDefault();
            String[] values = NotificationUtils.temperatureOptionsDefault();
            // The loop follows the time array's length, so the temperature array must be at least
            // as long.
            for (int j = 0; j < timeValues.length; j++) {
                options.add(new ActionOption(timeValues[j], values[j]));
            }
        } else if (device.getDeviceType() == DeviceType.Loxx) {
            String[] dayNightValues = NotificationUtils.dayNightOptions(false);
            String[] dayNightEntries = NotificationUtils.dayNightOptionsWithNothing(false);
            for (int j = 0; j < dayNightValues.length; j++) {
                options.add(new ActionOption(dayNightValues[j], dayNightEntries[j]));
            }
        } else if (device.getDeviceType() == DeviceType.HeatLink) {
            String[] values = NotificationUtils.temperatureValues();
            String[] labels = NotificationUtils.temperatureValuesWithUnit();
            // Exactly 51 entries are read, so both heat link arrays must hold at least 51 items.
            for (int j = 0; j < 51; j++) {
                options.add(new ActionOption(values[j], labels[j]));
            }
        } else {
            options.add(new ActionOption("1", getString(R.string.turn_on)));
            options.add(new ActionOption("0", getString(R.string.turn_off)));
        }
        return options;
    }

    /**
     * Sets the summary to the label whose entry value equals newValue. The scan has no break, so
     * the last match wins, and with no match the summary is left as it was. Entries and entry
     * values must already be set and of equal length.
     */
    static void updateSummary(ListPreference listPreference, String newValue) {
        for (int i = 0; i < listPreference.getEntryValues().length; i++) {
            if (listPreference.getEntryValues()[i].equals(newValue)) {
                listPreference.setSummary(listPreference.getEntries()[i]);
            }
        }
    }

}
