/*
 * Preference screen for editing an existing HeatLink. On creation it takes the device from
 * getDevice. Unless a saved parcel is restored from the instance-state bundle, it copies the
 * device's code and four preset temperatures into a DeviceParcel. Pickers and pairing then change
 * only the parcel until createEditTask writes the parcel back onto the device and sends it in an
 * edit request. populateViews binds the pickers and fills them via updateSummaries, which reads
 * the parcel, so the parcel must exist by then.
 */
package nl.daldevio.android.device.heatlink;

import android.os.Bundle;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkCodeLearnRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkEditRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * Allows the user to alter a HeatLink device
 *
 */
public final class HeatLinkEditPrefs extends AbstractDeviceEditFragment implements CodeListener {

    /**
     * The current HeatLink parameters
     */
    DeviceParcel parcel;

    /**
     * The application in which we reside
     */
    DaldeVioApplication app = DaldeVioApplication.getInstance();

    /**
     * The current device
     */
    private HeatLink device = null;

    /**
     * The actual pairing process
     */
    CodeTask pairTask = null;

    /**
     * These four pickers map to regions 0, 1, 2 and 3 in this order; each region's change listener
     * writes into the parcel.
     */
    private ListPreference homePreset;
    private ListPreference awayPreset;
    private ListPreference comfortPreset;
    private ListPreference sleepPreset;
    private Preference pairPreference;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // we don't use the preferenceFragmentCompat approach here
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // If this is null, the parcel is created without any values, and createEditTask, which
        // dereferences the device, cannot run.
        device = (HeatLink) getDevice();
        if (null != savedInstanceState) {
            byte[] bytes = savedInstanceState.getByteArray("nl.daldevio.state.bytes");
            DeviceParcel in = (DeviceParcel) MarshallableParcelable.fromBytes(bytes);
            // A restored parcel wins over the device's stored values, so unsaved edits survive
            // recreation.
            if (in != null) {
                parcel = in;
            }
        }
        if (parcel == null) {
            parcel = new DeviceParcel();
            // Copies the address and the presets of regions 0 to 3 from the device, so the screen
            // starts from its current settings.
            if (device != null) {
                parcel.setAddress(device.getCode());
                parcel.setSample(0, device.getPresetTemperature(0));
                parcel.setSample(1, device.getPresetTemperature(1));
                parcel.setSample(2, device.getPresetTemperature(2));
                parcel.setSample(3, device.getPresetTemperature(3));
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onSaveInstanceState(Bundle toBundle) {
        super.onSaveInstanceState(toBundle);
        // When no parcel exists yet, nothing is written, and a later restore falls back to the
        // device's values.
        if (parcel != null) {
            toBundle.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
    }

    /**
     * Updates the displayed data to the one entered so far.
     */
    final void updateSummaries() {
        // "%.1f" with Locale.ENGLISH gives strings like "21.0" that match the picker's entry
        // values exactly. Half-up rounding means 21.25 becomes "21.3".
        homePreset.setValue(String.format(Locale.ENGLISH, "%.1f", parcel.getSample(0)));
        homePreset.setSummary(homePreset.getValue() + " °C");

        awayPreset.setValue(String.format(Locale.ENGLISH, "%.1f", parcel.getSample(1)));
        awayPreset.setSummary(awayPreset.getValue() + " °C");

        comfortPreset.setValue(String.format(Locale.ENGLISH, "%.1f", parcel.getSample(2)));
        comfortPreset.setSummary(comfortPreset.getValue() + " °C");

        sleepPreset.setValue(String.format(Locale.ENGLISH, "%.1f", parcel.getSample(3)));
        sleepPreset.setSummary(sleepPreset.getValue() + " °C");

        pairPreference.setSummary(TextUtils.isEmpty(parcel.getAddress()) ? getString(R.string.pref_heatlink_not_paired) :
                getString(R.string.pref_heatlink_paired, parcel.getAddress()));

    }

    /**
     * Sets up a ListPreference that allows picking the region preset temperature
     *
     * @param region The region in question
     * @param list the ListPreference to set up
     */
    private void setupPresetPicker(int region, ListPreference list) {
        // Produces 51 values, from 5.0 to 30.0 in exact 0.5 steps.
        List<Double> vals = new ArrayList<>();
        for (double i = 5d; i <= 30d; i += 0.5d) {
            vals.add(i);
        }

        DecimalFormat df = new DecimalFormat("#.#");


        CharSequence[] labels = new CharSequence[vals.size()];
        CharSequence[] values = new CharSequence[vals.size()];
        for (int i = 0; i < vals.size(); ++i) {
            // The English locale gives a dot separator, so EditPresetChangeListener can parse the
            // chosen value with Double.parseDouble.
            String value = String.format(Locale.ENGLISH, "%.1f", vals.get(i));
            labels[i] = value + " °C";
            values[i] = value;
        }

        list.setEntries(labels);
        list.setEntryValues(values);
        // Each picker's listener is bound to its region and writes into this fragment's parcel.
        list.setOnPreferenceChangeListener(new EditPresetChangeListener(this, region));
    }

    @Override
    protected final void populateViews() {
        // Uses the same preference XML as the add screen, so the keys below are shared with it.
        addPreferencesFromResource(R.xml.heatlink_add_prefs);

        homePreset = (ListPreference) findPreference("preset_home");
        awayPreset = (ListPreference) findPreference("preset_away");
        comfortPreset = (ListPreference) findPreference("preset_comfort");
        sleepPreset = (ListPreference) findPreference("preset_sleep");

        setupPresetPicker(0, homePreset);
        setupPresetPicker(1, awayPreset);
        setupPresetPicker(2, comfortPreset);
        setupPresetPicker(3, sleepPreset);

        // The pair preference starts code learning through EditPairClickListener.
        pairPreference = findPreference("pair");
        pairPreference.setOnPreferenceClickListener(new EditPairClickListener(this));

        updateSummaries();
    }

    @Override
    protected final boolean canSave() {
        // Rejects a missing parcel, a null address and an empty address alike.
        return parcel != null && parcel.getAddress() != null && !"".equals(parcel.getAddress());
    }

    @Override
    protected final DeviceEditTask createEditTask() {
        // The device is changed in place, code first and then the presets of regions 0 to 3,
        // before the request is built from it.
        device.setCode(parcel.getAddress());

        device.setPresetTemperature(0, parcel.getSample(0));
        device.setPresetTemperature(1, parcel.getSample(1));
        device.setPresetTemperature(2, parcel.getSample(2));
        device.setPresetTemperature(3, parcel.getSample(3));
        HeatLinkEditRequest req = new HeatLinkEditRequest(app.getConnectionInfo(), device);
        return new DeviceEditTask(this, req);
    }

	@Override
	public final void onStop() {
		super.onStop();

		// A pair task still running when the fragment stops is asked to notify its listener.
		if (pairTask != null) {
			pairTask.notifyListener();
		}
	}

    @Override
    public final void onCodeResult(CodeRequest.RequestType requestType, TaskResult result, CodeResponse response) {
        // Clearing the task first lets a later startPairing launch a fresh task, even after a
        // failure.
        pairTask = null;
        if (result == TaskResult.Success) {
            // Only a success replaces the address; a failed pairing keeps the device's previous
            // code.
            parcel.setAddress(response.getCode());
            Toast.makeText(getActivity(), getString(R.string.pref_heatlink_pair_success), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.pref_heatlink_pair_failed), android.widget.Toast.LENGTH_SHORT).show();
        }
        updateSummaries();
        // The options menu is refreshed because a new address can change what canSave returns.
        refreshOptionsMenu();
        // The cast to String picks the String overload of showProgress for the null arguments.
        showProgress((String) null, null);
    }

    /**
     * Starts learning the HeatLink code, unless already running, and shows the pairing progress.
     */
    final void startPairing() {
        // A repeated tap while learning reuses the running task and only shows the progress again.
        if (pairTask == null) {
            pairTask = new CodeTask(this, new HeatLinkCodeLearnRequest(app.getConnectionInfo()));
            pairTask.execute();
        }
        showProgress(getString(R.string.pref_heatlink_pair), getString(R.string.pref_heatlink_pair_message));
    }

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_heatlink_updating_title);
	}

	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_heatlink_updating_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_heatlink_updating_success);
	}
}
