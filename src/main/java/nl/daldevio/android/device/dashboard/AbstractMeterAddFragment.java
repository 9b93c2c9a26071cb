/*
 * Builds the preference screen for adding a meter and keeps the entered values in a DeviceParcel.
 * buildPreferences counts the known devices of the subclass's type to decide whether the maximum
 * is reached, then creates the name, model, pair, channel and maximum entries. updateScreen adds
 * each entry to the screen or removes it to fit the parcel's values. Each preference change writes
 * into the parcel and calls updateScreen again, while the pair entry starts a code request whose
 * result stores the address. The parcel survives recreation as bytes in the saved state, and
 * isSaveEnabled decides from it whether the meter can be saved.
 */
package nl.daldevio.android.device.dashboard;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.widget.Toast;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.meter.MeterType;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.DevicePairRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * Base for adding a meter (thermometer, wind, rain, UV and energy meter): a name, the model of the meter
 * (433 MHz meters are told apart by a channel, 868 MHz Smartwares meters are paired to get their address),
 * and a channel list for the meters that support it.
 */
public abstract class AbstractMeterAddFragment extends AbstractDeviceAddFragment
        implements CodeListener, Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

    /**
     * Starts empty and is replaced in onCreate by the saved copy when one decodes.
     */
    private DeviceParcel parcel = new DeviceParcel();

    /** Whether the maximum number of meters of this type is already reached. */
    protected boolean maxReached = false;

    private HWEditTextPreference namePreference = null;
    private ListPreference typePreference = null;
    private ListPreference listPreference = null;
    private Preference pairPreference = null;
    private Preference maxPreference = null;

    /** Whether the meter has one model only (no model choice and no pairing of its own). */
    private boolean fixedModel = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key or bytes that decode to null keep the fresh empty parcel.
        if (savedInstanceState != null && savedInstanceState.containsKey("nl.daldevio.state.bytes")) {
            DeviceParcel newParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (newParcel != null) {
                parcel = newParcel;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved as bytes under the same key that onCreate reads back.
        outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
    }

    @Override
    protected void initViews() {
        // A new, empty screen is made on each call, so findPreference in buildPreferences finds no
        // name entry and a new one is created.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        buildPreferences(false);
    }

    /**
     * Adds the meter's preferences to the screen.
     *
     * @param fixedModel true for a meter of one model, which has no model choice and pairs by itself
     */
    protected final void buildPreferences(boolean fixedModel) {
        this.fixedModel = fixedModel;

        // Example: with getMaxDevices() at 10 and ten devices of this type already known, count is
        // 10, maxReached is true and only the disabled maximum entry is shown; a null device list
        // counts as zero.
        int count = 0;
        if (DaldeVioApplication.getInstance().getDevices() != null) {
            for (DaldeVioDevice device : DaldeVioApplication.getInstance().getDevices()) {
                if (device.getDeviceType() == getDeviceType()) {
                    count++;
                }
            }
        }
        maxReached = count >= getMaxDevices();

        // The name entry is reused when the screen already has one, so it is not added twice.
        namePreference = (HWEditTextPreference) findPreference("name");
        if (namePreference == null) {
            namePreference = new AlphaNumericalEditTextPreference(getActivity());
            namePreference.setKey("name");
            namePreference.setPersistent(false);
            getPreferenceScreen().addPreference(namePreference);
        }
        namePreference.setOnPreferenceChangeListener(this);

        // The type and pair entries are created but not added here; updateScreen adds them when
        // they should be shown.
        if (!fixedModel) {
            typePreference = new ListPreference(getActivity());
            typePreference.setKey("type");
            typePreference.setPersistent(false);
            typePreference.setTitle(R.string.type);
            typePreference.setDialogTitle(R.string.type);
            // Entries show each type's name and store its id as a string, which onPreferenceChange
            // parses back through MeterType.fromId.
            CharSequence[] names = new CharSequence[MeterType.values().length];
            CharSequence[] ids = new CharSequence[MeterType.values().length];
            for (int i = 0; i < MeterType.values().length; i++) {
                names[i] = MeterType.values()[i].getName();
                ids[i] = Integer.toString(MeterType.values()[i].getId());
            }
            typePreference.setEntries(names);
            typePreference.setEntryValues(ids);
            typePreference.setOnPreferenceChangeListener(this);

            pairPreference = new Preference(getActivity());
            pairPreference.setKey("pair");
            pairPreference.setPersistent(false);
            pairPreference.setTitle(R.string.pref_pair);
            pairPreference.setOnPreferenceClickListener(this);
        }

        // Channels are the strings 1 to getMaxDevices(), so 1 to 10 by default; the chosen one is
        // parsed into the parcel's channel.
        if (supportsList()) {
            listPreference = new ListPreference(getActivity());
            listPreference.setKey("list");
            listPreference.setPersistent(false);
            CharSequence[] channels = new CharSequence[getMaxDevices()];
            for (int i = 0; i < channels.length; i++) {
                channels[i] = Integer.toString(i + 1);
            }
            listPreference.setEntries(channels);
            listPreference.setEntryValues(channels);
            listPreference.setOnPreferenceChangeListener(this);
        }

        // Disabled, so it only informs; it takes the place of the other entries while maxReached
        // is true.
        maxPreference = new Preference(getActivity());
        maxPreference.setKey("max");
        maxPreference.setPersistent(false);
        maxPreference.setTitle(R.string.maximum_reached);
        maxPreference.setSummary(getString(R.string.maximum_reached_amount, getMaxDevices()));
        maxPreference.setEnabled(false);

        updateScreen();
    }

    /**
     * Shows the preferences that fit the chosen model and the parcel's values.
     */
    protected void updateScreen() {
        // Does nothing before buildPreferences has created the entries.
        if (namePreference == null) {
            return;
        }
        // show() changes the screen only when the entry's presence differs, so updateScreen can
        // run after every change without adding duplicates.
        show(maxPreference, maxReached);
        show(namePreference, !maxReached);
        namePreference.setText(parcel.getName());
        namePreference.setSummary(parcel.getName());

        if (typePreference != null) {
            show(typePreference, !maxReached);
            if (parcel.getMeterType() != null) {
                typePreference.setValue(Integer.toString(parcel.getMeterType().getId()));
                typePreference.setSummary(parcel.getMeterType().getName());
            } else {
                typePreference.setSummary(null);
            }
        }
        if (pairPreference != null) {
            // The pair entry shows only for the meter type that pairs; its summary names the
            // address once one is set, and an empty address counts as not paired.
            show(pairPreference, !maxReached && parcel.getMeterType() == MeterType.SMARTWARES);
            if (parcel.getAddress() != null && parcel.getAddress().length() > 0) {
                pairPreference.setSummary(getString(R.string.pref_device_paired, getString(getTitleResId2()), parcel.getAddress()));
            } else {
                pairPreference.setSummary(getString(R.string.pref_device_pair_sum, getString(getTitleResId2())));
            }
        }
        if (listPreference != null) {
            // The channel list shows for a meter with one model, or for the channel-based type
            // when the model can be chosen; a channel of 0 or less leaves the list's value as it
            // is.
            show(listPreference, !maxReached && (fixedModel || parcel.getMeterType() == MeterType.CRESTA));
            if (parcel.getChannel() > 0) {
                listPreference.setValue(Integer.toString(parcel.getChannel()));
            }
        }

        reloadOptions();
    }

    // Adds the preference to the screen or takes it off.
    private void show(Preference preference, boolean visible) {
        // Presence is checked by key on the screen, not by the object itself.
        if (visible && findPreference(preference.getKey()) == null) {
            getPreferenceScreen().addPreference(preference);
        } else if (!visible && findPreference(preference.getKey()) != null) {
            getPreferenceScreen().removePreference(preference);
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        if (preference == namePreference) {
            parcel.setName((String) newValue);
        } else if (preference == typePreference) {
            // Choosing a type other than the pairing one clears the address, so an earlier pairing
            // does not carry over.
            parcel.setMeterType(MeterType.fromId(Integer.parseInt((String) newValue)));
            if (parcel.getMeterType() != MeterType.SMARTWARES) {
                parcel.setAddress("");
            }
        } else if (preference == listPreference) {
            parcel.setChannel(Integer.parseInt((String) newValue));
        }
        updateScreen();
        // Returning true lets the preference take the new value; the parcel already holds it.
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (preference == pairPreference) {
            // The progress stays until onCodeResult clears it with nulls, which it does before any
            // other step.
            showProgress(getString(R.string.pref_device_pairing, getString(getTitleResId2())),
                    getString(R.string.pref_device_pair_message, getString(getTitleResId2())));
            // The pair request carries this fragment's device type, and the fragment itself
            // receives the result as the listener.
            new CodeTask(this, new DevicePairRequest(DaldeVioApplication.getInstance().getConnectionInfo(),
                    getDeviceType())).execute();
            return true;
        }
        // False for other preferences, so they keep their default click handling.
        return false;
    }

    @Override
    public void onCodeResult(CodeRequest.RequestType requestType, TaskResult result, CodeResponse response) {
        showProgress(null, null);
        // If the fragment was detached while pairing, it stops here after hiding the progress.
        if (getActivity() == null) {
            return;
        }
        // Only a success with a response stores the code as the address; otherwise the parcel is
        // unchanged and a failure toast shows.
        if (result == TaskResult.Success && response != null) {
            parcel.setAddress(response.getCode());
            Toast.makeText(getActivity(), getString(R.string.pref_device_paired, getString(getTitleResId2()), response.getCode()), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), R.string.pref_code_learn_failed, Toast.LENGTH_SHORT).show();
        }
        updateScreen();
    }

    @Override
    protected boolean isSaveEnabled() {
        // Saving needs room for another meter, a non-empty name and, unless the model is fixed, a
        // chosen type; the channel and address are not checked.
        return !maxReached && parcel.getName() != null && parcel.getName().length() != 0
                && (fixedModel || parcel.getMeterType() != null);
    }

    public final DeviceParcel getParcel() {
        return parcel;
    }

    protected final HWEditTextPreference getNamePreference() {
        return namePreference;
    }

    protected final ListPreference getListPreference() {
        return listPreference;
    }

    /**
     * @return the most meters of this type that can be added
     */
    protected int getMaxDevices() {
        // Also sets the length of the channel list, so a subclass that overrides it changes both
        // the limit and the choices.
        return 10;
    }

    /**
     * @return whether this meter is told apart by a channel from a list
     */
    protected abstract boolean supportsList();

    /**
     * @return the string resource naming this kind of meter
     */
    protected abstract int getTitleResId2();

    protected abstract DeviceType getDeviceType();
}
