/*
 * Edits how one device behaves in a scene, with an on section and an off section. onCreate takes
 * an existing scene switch, its device name and its type from the arguments and enters edit mode.
 * onActivityCreated then loads the preference layout, wires the done button, the device row and
 * both action lists, and calls updatePreferences. updatePreferences rebuilds the screen from
 * sceneSwitch and deviceType. It picks the action choices, fills defaults into sceneSwitch, writes
 * summaries, and adds or removes the dimmer, color and color temperature controls. Each listener
 * created here receives this fragment.
 */
package nl.daldevio.android.device.scene;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceCategory;
import android.util.Log;
import android.view.View;

import nl.daldevio.android.R;
import nl.daldevio.android.device.hue.row.ColorPreference;
import nl.daldevio.android.device.loxx.LoxxLockMode;
import nl.daldevio.android.device.smartled.base.row.ColorTempPreference;
import nl.daldevio.android.notification.configure.NotificationUtils;
import nl.daldevio.android.preference.PreferenceScreenFragment;
import nl.daldevio.android.preference.SeekBarPreference;
import nl.daldevio.android.util.ColorUtils;
import nl.daldevio.library.device.DeviceType;

public class SceneSwitchPreferenceFragment extends PreferenceScreenFragment {

    final static String TAG = "z";

    /**
     * Working values for the switch being edited. In add mode it starts as an empty parcel; in
     * edit mode it is replaced from the arguments. updatePreferences writes defaults into it.
     */
    SceneSwitchParcel sceneSwitch = new SceneSwitchParcel();

    /**
     * True only when the arguments carried a scene switch. It selects the screen title and decides
     * whether the picker or the read-only device row stays.
     */
    private boolean editMode = false;

    private ListPreference onActionPref;
    private ListPreference offActionPref;

    /**
     * Stays null in edit mode, because onActivityCreated looks it up only when adding.
     */
    private SceneDevicePickerPreference switchPicker;

    /**
     * Each optional control is null while it is off screen. updatePreferences creates it only when
     * null, and removes and nulls it once its conditions fail, so repeated calls never add a
     * second copy.
     */
    private SeekBarPreference onDimmerPref;
    private SeekBarPreference offDimmerPref;

    /**
     * The optional controls are added to and removed from these sections, so both must be found
     * before updatePreferences runs.
     */
    private PreferenceCategory onCategory;
    private PreferenceCategory offCategory;

    ColorPreference onColorPref;
    ColorPreference offColorPref;

    ColorTempPreference onColorTempPref;
    ColorTempPreference offColorTempPref;

    /** The scene switch as passed in the arguments. */
    SceneSwitchParcel originalSceneSwitch;

    /**
     * Falls back to Switch when nothing else sets it. It is replaced by the argument in edit mode
     * and by the picked device's type in updatePreferences.
     */
    DeviceType deviceType = DeviceType.Switch;

    /**
     * Used as the summary of the read-only device row in edit mode.
     */
    private String deviceName = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Edit mode depends only on the scene switch key. A missing type key leaves deviceType
        // null, and updatePreferences then matches none of its named types and uses the plain
        // switch choices.
        if (getArguments() != null && getArguments().containsKey("nl.daldevio.scene.SceneSwitch")) {
            sceneSwitch = getArguments().getParcelable("nl.daldevio.scene.SceneSwitch");
            originalSceneSwitch = getArguments().getParcelable("nl.daldevio.scene.SceneSwitch");
            this.deviceName = getArguments().getString("nl.daldevio.scene.DeviceName");
            this.deviceType = (DeviceType) getArguments().getSerializable("nl.daldevio.scene.DeviceType");
            Log.d(SceneSwitchPreferenceFragment.class.getSimpleName(), "sceneSwitch: " + sceneSwitch);
            Log.d(SceneSwitchPreferenceFragment.class.getSimpleName(), "devicetype: " + deviceType);
            editMode = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActivity().findViewById(R.id.done).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.done).setOnClickListener(new SceneSaveClickListener(this));
        getActivity().setTitle( getString(editMode ? R.string.edit_device_in_scene : R.string.add_device_to_scene));

        // Must come before every findPreference call below, since all the keys come from this
        // layout.
        addPreferencesFromResource(R.xml.gpsw_behavior_prefs);

        onCategory = (PreferenceCategory) findPreference("on");
        offCategory = (PreferenceCategory) findPreference("off");

        // Only one device row stays. Adding keeps the picker with a change listener. Editing shows
        // the fixed device name and drops the picker, leaving switchPicker null.
        if (!editMode) {
            switchPicker = (SceneDevicePickerPreference) findPreference("switch");
            switchPicker.setOnPreferenceChangeListener(new SceneDeviceChangeListener(this));
            getPreferenceScreen().removePreference(findPreference("switch_ro"));
        } else {
            findPreference("switch_ro").setSummary(deviceName);
            getPreferenceScreen().removePreference(findPreference("switch"));
        }
        // Both action lists are found and given listeners here because updatePreferences uses them
        // without null checks.
        onActionPref = (ListPreference) findPreference("on_action");
        onActionPref.setOnPreferenceChangeListener(new SceneOnStatusChangeListener(this));
        offActionPref = (ListPreference) findPreference("off_action");
        offActionPref.setOnPreferenceChangeListener(new SceneOffStatusChangeListener(this));

        updatePreferences();
    }

    final void updatePreferences() {
        String[] behaviors;

        // A picked device overrides deviceType, so this must come before the type checks below; in
        // edit mode switchPicker is null and the argument's type stays.
        if (sceneSwitch.getDevice() != null && switchPicker != null) {
            switchPicker.setSelectedDevice(sceneSwitch.getDevice());
            deviceType = sceneSwitch.getDevice().getDeviceType();
        }

        // Somfy and Brel share one choice set, AsunSwitch has its own, radiator valves and Loxx
        // take their lists from NotificationUtils, and all other types use the plain switch
        // choices. behaviors holds the labels that summaries are read from.
        if (deviceType == DeviceType.Somfy || deviceType == DeviceType.Brel) {
            onActionPref.setEntries(R.array.gpsf_behavior);
            onActionPref.setEntryValues(R.array.gpsf_behavior_values);
            offActionPref.setEntries(R.array.gpsf_behavior);
            offActionPref.setEntryValues(R.array.gpsf_behavior_values);

            behaviors = getResources().getStringArray(R.array.gpsf_behavior);
        } else if (deviceType == DeviceType.AsunSwitch) {
            onActionPref.setEntries(R.array.gpsw_asun_behavior);
            onActionPref.setEntryValues(R.array.gpsw_asun_behavior_values);
            offActionPref.setEntries(R.array.gpsw_asun_behavior);
            offActionPref.setEntryValues(R.array.gpsw_asun_behavior_values);

            behaviors = getResources().getStringArray(R.array.gpsw_asun_behavior);
        } else if (deviceType == DeviceType.RadiatorValve) {
            onActionPref.setEntries(NotificationUtils.temperatureOptions(true));
            onActionPref.setEntryValues(NotificationUtils.timeOptions(true));
            offActionPref.setEntries(NotificationUtils.temperatureOptions(true));
            offActionPref.setEntryValues(NotificationUtils.timeOptions(true));

            behaviors = NotificationUtils.timeOptions(true);
        } else if (deviceType == DeviceType.Loxx) {
            onActionPref.setEntries(NotificationUtils.dayNightOptionsWithNothing(true));
            onActionPref.setEntryValues(NotificationUtils.dayNightOptions(true));
            offActionPref.setEntries(NotificationUtils.dayNightOptionsWithNothing(true));
            offActionPref.setEntryValues(NotificationUtils.dayNightOptions(true));

            behaviors = NotificationUtils.dayNightOptions(true);
        } else{
            onActionPref.setEntries(R.array.gpsw_behavior);
            onActionPref.setEntryValues(R.array.gpsw_behavior_values);
            offActionPref.setEntries(R.array.gpsw_behavior);
            offActionPref.setEntryValues(R.array.gpsw_behavior_values);

            behaviors = getResources().getStringArray(R.array.gpsw_behavior);
        }

        // Depends on the deviceType settled above; for example, a Somfy on status of 2 gives index
        // 1.
        int selectedOnBehaviorIndex = mapBehaviorIndex(sceneSwitch.getOnStatus());
        if (deviceType == DeviceType.RadiatorValve) {
            // A temperature of exactly 0.0 counts as unset and becomes 20.0 for on and 15.0 for
            // off. The list value is then the text of the double, such as 20.0.
            if(sceneSwitch.getOnTemp() == 0.0){
                sceneSwitch.setOnTemp(20.0);
            }
            if(sceneSwitch.getOffTemp() == 0.0){
                sceneSwitch.setOffTemp(15.0);
            }
            onActionPref.setValue(Double.toString(sceneSwitch.getOnTemp()));
            offActionPref.setValue(Double.toString(sceneSwitch.getOffTemp()));

            // -1.0 means do nothing. Any other value gets a degree sign, so 20.0 shows as 20.0°C.
            if(sceneSwitch.getOnTemp() == -1.0){
                onActionPref.setSummary(getString(R.string.do_nothing));
            } else {
                onActionPref.setSummary(sceneSwitch.getOnTemp() + "°C");
            }
            if(sceneSwitch.getOffTemp() == -1.0){
                offActionPref.setSummary(getString(R.string.do_nothing));
            } else {
                offActionPref.setSummary(sceneSwitch.getOffTemp() + "°C");
            }
        }else if (deviceType == DeviceType.Loxx){
            // A missing Loxx mode becomes -1, which is shown as do nothing. Any other key is
            // turned into a title through LoxxLockMode.fromKey.
            if(sceneSwitch.getOnMode() == null){
                sceneSwitch.setOnMode("-1");
            }
            if(sceneSwitch.getOffMode() == null){
                sceneSwitch.setOffMode("-1");
            }
            onActionPref.setValue(sceneSwitch.getOnMode());
            offActionPref.setValue(sceneSwitch.getOffMode());

            if("-1".equals(sceneSwitch.getOnMode())){
                onActionPref.setSummary(getString(R.string.do_nothing));
            } else {
                onActionPref.setSummary(LoxxLockMode.fromKey(sceneSwitch.getOnMode()).getTitle());
            }
            if("-1".equals(sceneSwitch.getOffMode())){
                offActionPref.setSummary(getString(R.string.do_nothing));
            } else {
                offActionPref.setSummary(LoxxLockMode.fromKey(sceneSwitch.getOffMode()).getTitle());
            }
        } else {
            // The same index chooses the stored value and the summary label from behaviors; for
            // example, an off status of 0 gives index 1 for a plain switch.
            onActionPref.setValueIndex(selectedOnBehaviorIndex);
            onActionPref.setSummary(behaviors[selectedOnBehaviorIndex]);
            int selectedOffBehaviorIndex = mapBehaviorIndex(sceneSwitch.getOffStatus());
            offActionPref.setValueIndex(selectedOffBehaviorIndex);
            offActionPref.setSummary(behaviors[selectedOffBehaviorIndex]);
        }

        // The on slider exists only for dimming types whose on status is above zero; an on status
        // of 0 or below removes it.
        if ((deviceType == DeviceType.Dimmer || deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight || deviceType == DeviceType.DimmerSocket) && sceneSwitch.getOnStatus() > 0) {
            if (onDimmerPref == null) {
                onDimmerPref = new SeekBarPreference(getActivity(), null);
                onDimmerPref.setTitle(R.string.dim_level);
                onDimmerPref.setDialogTitle(R.string.dim_level);
                onDimmerPref.setKey("on_dimlevel");
                onDimmerPref.setPersistent(false);

                // These types keep brightness apart from status, and a brightness of 0 becomes
                // 100. A plain Dimmer uses the on status itself as its level, so an on status of
                // 60 puts the slider at 60.
                if (deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight || deviceType == DeviceType.DimmerSocket) {
                    if (sceneSwitch.getOnStatus() > 0 && sceneSwitch.getOnBri() == 0) {
                        sceneSwitch.setOnBri(100);
                    }
                    onDimmerPref.setLevel(sceneSwitch.getOnBri());
                } else {
                    onDimmerPref.setLevel(sceneSwitch.getOnStatus());
                }
                onDimmerPref.setOnPreferenceChangeListener(new SceneOnLevelChangeListener(this));
                onCategory.addPreference(onDimmerPref);
            }
        } else if (onDimmerPref != null) {
            onCategory.removePreference(onDimmerPref);
            onDimmerPref = null;
        }
        // Same rules as the on slider, applied to the off status and the off brightness.
        if ((deviceType == DeviceType.Dimmer || deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight || deviceType == DeviceType.DimmerSocket) && sceneSwitch.getOffStatus() > 0) {
            if (offDimmerPref == null) {
                offDimmerPref = new SeekBarPreference(getActivity(), null);
                offDimmerPref.setTitle(R.string.dim_level);
                offDimmerPref.setDialogTitle(R.string.dim_level);
                offDimmerPref.setKey("off_dimlevel");
                offDimmerPref.setPersistent(false);

                if (deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight || deviceType == DeviceType.DimmerSocket) {
                    if (sceneSwitch.getOffStatus() > 0 && sceneSwitch.getOffBri() == 0) {
                        sceneSwitch.setOffBri(100);
                    }
                    offDimmerPref.setLevel(sceneSwitch.getOffBri());
                } else {
                    offDimmerPref.setLevel(sceneSwitch.getOffStatus());
                }
                offDimmerPref.setOnPreferenceChangeListener(new SceneOffLevelChangeListener(this));
                offCategory.addPreference(offDimmerPref);
            }
        } else if (offDimmerPref != null) {
            offCategory.removePreference(offDimmerPref);
            offDimmerPref = null;
        }

        // A hue and saturation both at 0 count as unset and become 360 and 100 before they are
        // turned into a color.
        if ((deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight) && sceneSwitch.getOnStatus() > 0) {
            if (onColorPref == null) {
                onColorPref = new ColorPreference(getActivity());
                onColorPref.setTitle(R.string.color);
                onColorPref.setKey("on_color");
                onColorPref.setPersistent(false);

                if (sceneSwitch.getOnHue() == 0 && sceneSwitch.getOnSat() == 0) {
                    sceneSwitch.setOnHue(360);
                    sceneSwitch.setOnSat(100);
                }
                onColorPref.setColor(ColorUtils.hsvToColor(sceneSwitch.getOnHue(), sceneSwitch.getOnSat()));
                onColorPref.setOnPreferenceClickListener(new SceneOnColorClickListener(this));
                onCategory.addPreference(onColorPref);
            }
        } else if (onColorPref != null) {
            onCategory.removePreference(onColorPref);
            onColorPref = null;
        }
        if ((deviceType == DeviceType.Dimmer || deviceType == DeviceType.HueSwitch || deviceType == DeviceType.Smart2chLedLight || deviceType == DeviceType.Smart5chLedLight) && sceneSwitch.getOffStatus() > 0) {
            // A dimmer keeps an existing off color preference but never gets a new one
            if (offColorPref == null && deviceType != DeviceType.Dimmer) {
                offColorPref = new ColorPreference(getActivity());
                offColorPref.setTitle(R.string.color);
                offColorPref.setKey("off_color");
                offColorPref.setPersistent(false);

                if (sceneSwitch.getOffHue() == 0 && sceneSwitch.getOffSat() == 0) {
                    sceneSwitch.setOffHue(360);
                    sceneSwitch.setOffSat(100);
                }
                offColorPref.setColor(ColorUtils.hsvToColor(sceneSwitch.getOffHue(), sceneSwitch.getOffSat()));
                offColorPref.setOnPreferenceClickListener(new SceneOffColorClickListener(this));
                offCategory.addPreference(offColorPref);
            }
        } else if (offColorPref != null) {
            offCategory.removePreference(offColorPref);
            offColorPref = null;
        }

        // Only Smart2chLedLight gets color temperature controls, and the control shows the hue
        // value as its temperature. This runs after the dimmer block, which may already have
        // raised a zero on brightness to 100. So the defaults of 50 and 150 apply only when
        // brightness and hue are both still 0 at this point.
        if ((deviceType == DeviceType.Smart2chLedLight) && sceneSwitch.getOnStatus() > 0) {
            if (onColorTempPref == null) {
                onColorTempPref = new ColorTempPreference(getActivity());
                onColorTempPref.setTitle(R.string.color);
                onColorTempPref.setKey("on_color_temp");
                onColorTempPref.setPersistent(false);

                if (sceneSwitch.getOnBri() == 0 && sceneSwitch.getOnHue() == 0) {
                    sceneSwitch.setOnBri(50);
                    sceneSwitch.setOnHue(150);
                }
                onColorTempPref.setTemperature(sceneSwitch.getOnHue());
                onColorTempPref.setOnPreferenceClickListener(new SceneOnHueClickListener(this));
                onCategory.addPreference(onColorTempPref);
            }
        } else if (onColorTempPref != null) {
            onCategory.removePreference(onColorTempPref);
            onColorTempPref = null;
        }
        // Mirrors the on color temperature block for the off state.
        if ((deviceType == DeviceType.Smart2chLedLight) && sceneSwitch.getOffStatus() > 0) {
            if (offColorTempPref == null) {
                offColorTempPref = new ColorTempPreference(getActivity());
                offColorTempPref.setTitle(R.string.color);
                offColorTempPref.setKey("off_color_temp");
                offColorTempPref.setPersistent(false);

                if (sceneSwitch.getOffBri() == 0 && sceneSwitch.getOffHue() == 0) {
                    sceneSwitch.setOffBri(50);
                    sceneSwitch.setOffHue(150);
                }
                offColorTempPref.setTemperature(sceneSwitch.getOffHue());
                offColorTempPref.setOnPreferenceClickListener(new SceneOffHueClickListener(this));
                offCategory.addPreference(offColorTempPref);
            }
        } else if (offColorTempPref != null) {
            offCategory.removePreference(offColorTempPref);
            offColorTempPref = null;
        }
    }

    /**
     * Turns a stored status into an index in the action list. For Somfy and Brel, 1 gives 0, 2
     * gives 1, 0 gives 2 and anything else gives 3. For other types, any positive status, such as
     * a dim level of 60, gives 0, 0 gives 1 and a negative status gives 2.
     */
    private int mapBehaviorIndex(int status) {
        if (deviceType == DeviceType.Somfy || deviceType == DeviceType.Brel) {
            if (status == 2) {
                return 1;
            }
            if (status == 1) {
                return 0;
            }
            if (status == 0) {
                return 2;
            }
            return 3;
        }
        if (status > 0) {
            return 0;
        }
        if (status == 0) {
            return 1;
        }
        return 2;
    }

    /**
     * Left empty; the preferences are added in onActivityCreated instead.
     */
    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }
}
