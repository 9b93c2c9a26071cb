package nl.daldevio.android.device.dashboard;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * Base for editing a meter (thermometer, wind, rain, UV and energy meter): its name, its model (433 MHz meters
 * are told apart by a channel, 868 MHz Smartwares meters are paired to get their address) and, for the meters
 * that support it, its channel.
 */
public abstract class AbstractMeterEditFragment extends AbstractDeviceEditFragment
        implements CodeListener, Preference.OnPreferenceChangeListener {

    /**
     * The parcel stays null until setParcel; every method that reads it checks for null first.
     */
    private DeviceParcel parcel = null;

    private HWEditTextPreference namePreference = null;
    private ListPreference typePreference = null;
    private ListPreference listPreference = null;
    private Preference pairPreference = null;

    /** Whether the meter has one model only (no model choice and no pairing of its own). */
    private boolean fixedModel = false;

    @Override
    protected void populateViews() {
        // Models are never fixed from this path.
        initPreferences(supportsList());
    }

    protected final void initPreferences(boolean withList) {
        initPreferencesWithOptions(withList, false);
    }

    /**
     * Adds the meter's preferences to the screen.
     *
     * @param withList   whether the meter is told apart by a channel from a list
     * @param fixedModel true for a meter of one model, which has no model choice and pairs by itself
     */
    protected final void initPreferencesWithOptions(boolean withList, boolean fixedModel) {
        this.fixedModel = fixedModel;
        // An existing screen is reused rather than replaced.
        if (getPreferenceScreen() == null) {
            setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        }

        namePreference = (HWEditTextPreference) findPreference("name");
        if (namePreference == null) {
            namePreference = new AlphaNumericalEditTextPreference(getActivity());
            namePreference.setKey("name");
            namePreference.setPersistent(false);
            getPreferenceScreen().addPreference(namePreference);
        }
        namePreference.setOnPreferenceChangeListener(this);

        if (!fixedModel) {
            typePreference = new ListPreference(getActivity());
            typePreference.setKey("type");
            typePreference.setPersistent(false);
            typePreference.setTitle(R.string.type);
            typePreference.setDialogTitle(R.string.type);
            CharSequence[] names = new CharSequence[MeterType.values().length];
            CharSequence[] ids = new CharSequence[MeterType.values().length];
            for (int i = 0; i < MeterType.values().length; i++) {
                names[i] = MeterType.values()[i].getName();
                ids[i] = Integer.toString(MeterType.values()[i].getId());
            }
            typePreference.setEntries(names);
            typePreference.setEntryValues(ids);
            typePreference.setOnPreferenceChangeListener(this);
            // Unlike the add screen, the type preference is added right away. The pair preference
            // is left to updateScreen.
            getPreferenceScreen().addPreference(typePreference);

            pairPreference = new Preference(getActivity());
            pairPreference.setKey("pair");
            pairPreference.setPersistent(false);
            pairPreference.setTitle(R.string.pref_pair);
            pairPreference.setOnPreferenceClickListener(new PairClickListener(this));
        }

        if (withList) {
            listPreference = new ListPreference(getActivity());
            listPreference.setKey("list");
            listPreference.setPersistent(false);
            // There are always 10 channels here, not tied to a device maximum.
            CharSequence[] channels = new CharSequence[10];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = Integer.toString(i + 1);
            }
            listPreference.setEntries(channels);
            listPreference.setEntryValues(channels);
            listPreference.setOnPreferenceChangeListener(this);
            getPreferenceScreen().addPreference(listPreference);
        }
    }

    /**
     * Shows the preferences that fit the meter's model and the parcel's values.
     */
    protected void updateScreen() {
        // Nothing is done until both the parcel and the preferences exist.
        if (parcel == null || namePreference == null) {
            return;
        }
        namePreference.setText(parcel.getName());
        namePreference.setSummary(parcel.getName());

        // Without a model, the type preference is left as it is.
        if (typePreference != null && parcel.getMeterType() != null) {
            typePreference.setValue(Integer.toString(parcel.getMeterType().getId()));
            typePreference.setSummary(parcel.getMeterType().getName());
        }
        if (pairPreference != null) {
            show(pairPreference, parcel.getMeterType() == MeterType.SMARTWARES);
            if (parcel.getAddress() != null && parcel.getAddress().length() > 0) {
                pairPreference.setSummary(getString(R.string.pref_device_paired, getString(getTitleResId()), parcel.getAddress()));
            } else {
                pairPreference.setSummary(getString(R.string.pref_device_pair_sum, getString(getTitleResId())));
            }
        }
        if (listPreference != null) {
            // Here the list shows for every model but Smartwares, including none, unlike the add
            // screen, which shows it only for Cresta.
            show(listPreference, fixedModel || parcel.getMeterType() != MeterType.SMARTWARES);
        }

        refreshOptionsMenu();
    }

    // Adds the preference to the screen or takes it off.
    private void show(Preference preference, boolean visible) {
        if (visible && findPreference(preference.getKey()) == null) {
            getPreferenceScreen().addPreference(preference);
        } else if (!visible && findPreference(preference.getKey()) != null) {
            getPreferenceScreen().removePreference(preference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // Without a parcel the change is rejected.
        if (parcel == null) {
            return false;
        }
        if (preference == namePreference) {
            parcel.setName((String) newValue);
        } else if (preference == typePreference) {
            parcel.setMeterType(MeterType.fromId(Integer.parseInt((String) newValue)));
            if (parcel.getMeterType() != MeterType.SMARTWARES) {
                parcel.setAddress("");
            }
        } else if (preference == listPreference) {
            parcel.setChannel(Integer.parseInt((String) newValue));
        }
        updateScreen();
        return true;
    }

    @Override
    public void onCodeResult(CodeRequest.RequestType requestType, TaskResult result, CodeResponse response) {
        showProgress(null, null);
        // The progress is cleared even when there is no activity or parcel left to update.
        if (getActivity() == null || parcel == null) {
            return;
        }
        if (result == TaskResult.Success && response != null) {
            parcel.setAddress(response.getCode());
            Toast.makeText(getActivity(), getString(R.string.pref_device_paired, getString(getTitleResId()), response.getCode()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.pref_code_learn_failed, Toast.LENGTH_SHORT).show();
        }
        updateScreen();
    }

    @Override
    protected boolean canSave() {
        // Only a name is required; the model may be null.
        return parcel != null && parcel.getName() != null && parcel.getName().length() != 0;
    }

    public final DeviceParcel getParcel() {
        return parcel;
    }

    protected final void setParcel(DeviceParcel parcel) {
        // This does not refresh the screen; updateScreen must be called afterwards.
        this.parcel = parcel;
    }

    /**
     * @return a parcel holding the values of the meter being edited
     */
    protected abstract DeviceParcel createParcel();

    /**
     * @return whether this meter is told apart by a channel from a list
     */
    protected abstract boolean supportsList();

    /**
     * @return the string resource naming this kind of meter
     */
    protected abstract int getTitleResId();

    protected abstract DeviceType getDeviceType();
}
