/*
 * Preference screen for adding a HeatLink. Four list pickers edit preset temperatures held in a
 * DeviceParcel at regions 0 to 3, and a pair preference runs a code-learn task whose successful
 * result becomes the parcel's address. The parcel survives recreation as bytes in the
 * instance-state bundle. Saving is enabled only once an address exists, and the save task then
 * sends that address and the four presets in an add request. updateSummaries dereferences the
 * preference fields, so initViews must already have bound them whenever it runs.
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
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkAddRequest;
import nl.daldevio.library.io.request.device.heatlink.HeatLinkCodeLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * Allows the user to add a HeatLink device
 *
 */
public final class HeatLinkAddPrefs extends AbstractDeviceAddFragment implements CodeListener {

    /**
     * The current HeatLink parameters
     */
    DeviceParcel parcel;

    /**
     * The application in which we reside
     */
    DaldeVioApplication app = DaldeVioApplication.getInstance();

    /**
     * The actual pairing process
     */
    CodeTask pairTask = null;

    /**
     * These four pickers map to regions 0, 1, 2 and 3 in this order; initViews binds them and
     * wires each to its region.
     */
    private ListPreference homePreset;
    private ListPreference awayPreset;
    private ListPreference comfortPreset;
    private ListPreference sleepPreset;
    /**
     * Stays null until initViews looks it up; updateSummaries writes its summary.
     */
    private Preference pairPreference = null;

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // we don't use the preferenceFragmentCompat approach here
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // A saved parcel takes precedence, so values entered and a learned address survive
        // recreation.
        if (null != savedInstanceState) {
            byte[] bytes = savedInstanceState.getByteArray("nl.daldevio.state.bytes");
            DeviceParcel in = (DeviceParcel) MarshallableParcelable.fromBytes(bytes);
            // If the bytes do not decode to a parcel, the current one is kept, or defaults are
            // built below.
            if (in != null) {
                parcel = in;
            }
        }
        // Default presets when nothing was restored are 21, 17, 19 and 18 degrees for regions 0 to
        // 3. No address is set here, so save stays disabled until pairing succeeds.
        if (parcel == null) {
            parcel = new DeviceParcel();
            parcel.setSample(0, 21);
            parcel.setSample(1, 17);
            parcel.setSample(2, 19);
            parcel.setSample(3, 18);
        }

        super.onActivityCreated(savedInstanceState);
        // Copies the parcel's presets and pairing state into the pickers and their summaries.
        updateSummaries();
    }

	@Override
	protected final DeviceAddTask createSaveTask() {
		// The request takes the paired address followed by the four presets in region order 0 to
		// 3.
		HeatLinkAddRequest req = new HeatLinkAddRequest(app.getConnectionInfo(),
                parcel.getAddress(), parcel.getSample(0), parcel.getSample(1),
                parcel.getSample(2), parcel.getSample(3));
		return new DeviceAddTask(this, req);
	}

    /**
     * Updates the displayed data to the one entered so far.
     */
    final void updateSummaries() {
        // "#.#" keeps at most one decimal and drops a trailing zero, using the default locale's
        // symbols: 21.0 formats as "21" and 19.5 as "19.5".
        final DecimalFormat df = new DecimalFormat("#.#");

        homePreset.setValue(df.format(parcel.getSample(0)));
        homePreset.setSummary(homePreset.getValue() + " °C");

        awayPreset.setValue(df.format(parcel.getSample(1)));
        awayPreset.setSummary(awayPreset.getValue() + " °C");

        comfortPreset.setValue(df.format(parcel.getSample(2)));
        comfortPreset.setSummary(comfortPreset.getValue() + " °C");
        
        sleepPreset.setValue(df.format(parcel.getSample(3)));
        sleepPreset.setSummary(sleepPreset.getValue() + " °C");
        
        // TextUtils.isEmpty treats both null and "" as unpaired. Otherwise the address is inserted
        // into the paired text.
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
        // Produces 51 values, from 5.0 to 30.0 in 0.5 steps. Because 0.5 is exact in binary, the
        // double loop reaches exactly 30 without drift.
        List<Double> vals = new ArrayList<>();
        for (double i = 5; i <= 30; i += 0.5) {
            vals.add(i);
        }

        CharSequence[] labels = new CharSequence[vals.size()];
        CharSequence[] values = new CharSequence[vals.size()];
        for (int i = 0; i < vals.size(); ++i) {
            // Locale.US forces a dot separator, so the stored value parses with Double.parseDouble
            // in PresetChangeListener. For example, 17.5 gives the value "17.5" and the label
            // "17.5 °C".
            String value = String.format(Locale.US, "%.1f", vals.get(i));
            labels[i] = value + " °C";
            values[i] = value;
        }

        list.setEntries(labels);
        list.setEntryValues(values);
        // Each picker gets its own listener bound to its region, so a pick writes only that
        // region's sample in the parcel.
        list.setOnPreferenceChangeListener(new PresetChangeListener(this, region));
    }

    @Override
    protected final void initViews() {
        // The XML must be loaded before the findPreference lookups, or they find nothing.
        addPreferencesFromResource(R.xml.heatlink_add_prefs);

        homePreset = (ListPreference) findPreference("preset_home");
        awayPreset = (ListPreference) findPreference("preset_away");
        comfortPreset = (ListPreference) findPreference("preset_comfort");
        sleepPreset = (ListPreference) findPreference("preset_sleep");

        setupPresetPicker(0, homePreset);
        setupPresetPicker(1, awayPreset);
        setupPresetPicker(2, comfortPreset);
        setupPresetPicker(3, sleepPreset);

        pairPreference = findPreference("pair");
        pairPreference.setOnPreferenceClickListener(new PairClickListener(this));
    }

    /**
     * Requires a non-empty address, which only a successful pairing or a restored parcel supplies.
     */
    @Override
    protected final boolean isSaveEnabled() {
        return !TextUtils.isEmpty(parcel.getAddress());
    }

    @Override
    public final void onSaveInstanceState(Bundle toBundle) {
        super.onSaveInstanceState(toBundle);
        // Stored under the same key that onActivityCreated reads back.
        toBundle.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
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
            // Only a success replaces the address; on failure, any previously learned address is
            // kept.
            parcel.setAddress(response.getCode());
            Toast.makeText(getActivity(), getString(R.string.pref_heatlink_pair_success), android.widget.Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.pref_heatlink_pair_failed), android.widget.Toast.LENGTH_SHORT).show();
        }
        updateSummaries();
        // Options are reloaded because a new address can change isSaveEnabled.
        reloadOptions();
        // Passes nulls to the same progress display that startPairing filled with the pairing
        // title and message.
        showProgress(null, null);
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
	protected final int getTitleResId() {
		return R.string.pref_add_heatlink;
	}

	@Override
	protected final String getProgressTitle() {
		return getString(R.string.pref_heatlink_adding_title);
	}

	@Override
	protected final String getProgressMessage() {
		return getString(R.string.pref_heatlink_adding_message);
	}

	@Override
	protected final String getSuccessMessage() {
		return getString(R.string.pref_heatlink_adding_success);
	}
}
