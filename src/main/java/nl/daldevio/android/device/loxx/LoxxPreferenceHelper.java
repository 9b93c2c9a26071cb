/*
 * Drives the name and pair preferences of a Loxx lock on a preference fragment, writing edits into
 * a DeviceParcel. populateScreen must run first: it inflates the screen and wires the two
 * listeners. Tapping pair starts a CodeTask with a learn request and shows a blocking progress
 * dialog. onCodeResult then clears the task, hides the dialog, stores the learned code as the
 * parcel's address and remembers the address it replaced. Each change ends in updateSummaries,
 * which refreshes both summaries and tells the listener the device changed.
 */
package nl.daldevio.android.device.loxx;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.code.CodeListener;
import nl.daldevio.android.api.code.CodeTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.io.request.device.CodeRequest;
import nl.daldevio.library.io.request.device.loxx.LoxxLearnRequest;
import nl.daldevio.library.io.response.CodeResponse;

/**
 * The preferences of a Loxx lock, shared by its add and edit screens: the name, and the pairing
 * with the lock, which the box learns.
 */
public final class LoxxPreferenceHelper implements CodeListener {
    private final DaldeVioApplication app = DaldeVioApplication.getInstance();
    private final PreferenceFragmentCompat fragment;
    private final EnergyLinkSetupPresenter.DeviceUpdateListener listener;
    private final int preferencesResId;
    /**
     * Replaced through setParcel; updateSummaries and both listeners read it without a null check,
     * so it must be set before they run.
     */
    private DeviceParcel parcel;
    /** The code the lock was paired with before it was paired again, if it was. */
    private String pairedCode;
    /**
     * Non-null while a learn request runs, so a second tap on pair does not start another.
     */
    private CodeTask codeTask = null;
    /**
     * Created on the first call that shows it, then reused.
     */
    private ProgressDialog progressDialog = null;
    private HWEditTextPreference namePreference;
    private Preference pairPreference;

    public LoxxPreferenceHelper(PreferenceFragmentCompat fragment, EnergyLinkSetupPresenter.DeviceUpdateListener listener,
                                DeviceParcel parcel, int preferencesResId) {
        this.fragment = fragment;
        this.listener = listener;
        this.parcel = parcel;
        this.preferencesResId = preferencesResId;
    }

    public final void setParcel(DeviceParcel parcel) {
        this.parcel = parcel;
    }

    public final String getPairedCode() {
        return pairedCode;
    }

    public final void setPairedCode(String pairedCode) {
        this.pairedCode = pairedCode;
    }

    public final void populateScreen() {
        if (fragment.getPreferenceScreen() != null) {
            // Clears what an earlier call added, so calling this again does not duplicate the
            // preferences.
            fragment.getPreferenceScreen().removeAll();
        }
        fragment.addPreferencesFromResource(preferencesResId);

        // The layout must have preferences keyed "name" and "pair", and the cast needs the name
        // preference to be an HWEditTextPreference.
        namePreference = (HWEditTextPreference) fragment.findPreference("name");
        namePreference.setOnPreferenceChangeListener(new NameChangeListener());

        pairPreference = fragment.findPreference("pair");
        pairPreference.setOnPreferenceClickListener(new PairClickListener());

        // Without a parcel the summaries keep their layout texts, since updateSummaries reads the
        // parcel unchecked.
        if (parcel != null) {
            updateSummaries();
        }
    }

    public final void updateSummaries() {
        if (namePreference != null) {
            namePreference.setText(parcel.getName());
            // An empty name shows the hint instead; getName must not return null here.
            namePreference.setSummary(parcel.getName().length() > 0 ? parcel.getName() : app.getString(R.string.pref_name_description));
        }
        if (pairPreference != null) {
            // An empty address means not yet paired, so the summary asks to pair; otherwise it
            // names the paired address.
            pairPreference.setSummary(TextUtils.isEmpty(parcel.getAddress())
                    ? app.getString(R.string.pref_device_pair_sum, app.getString(R.string.dev_loxx))
                    : app.getString(R.string.pref_device_paired, app.getString(R.string.dev_loxx), parcel.getAddress()));
        }
        if (listener != null) {
            listener.onDeviceUpdated();
        }
    }

    @Override
    public final void onCodeResult(CodeRequest.RequestType requestType, TaskResult result, CodeResponse response) {
        // Cleared first so that a later tap on pair can start a new request.
        codeTask = null;
        // A null title and message hide the dialog.
        showProgress(null, null);
        if (result == TaskResult.Success && response != null) {
            // Only the first successful pairing records the earlier address. For example, with
            // address "A", pairing to "B" and then to "C" leaves pairedCode as "A".
            if (TextUtils.isEmpty(pairedCode)) {
                pairedCode = parcel.getAddress();
            }
            parcel.setAddress(response.getCode());
            Toast.makeText(app, app.getString(R.string.loxx_pair_success), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(app, app.getString(R.string.loxx_pair_failed), Toast.LENGTH_SHORT).show();
        }
        // Also runs on failure, so the listener is told either way.
        updateSummaries();
    }

    // Shows the progress dialog; a null title or message hides it instead.
    private void showProgress(String title, String message) {
        // Both texts are needed to show the dialog; if either is null it is hidden.
        if (title != null && message != null) {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(fragment.getActivity());
                // Not cancelable, so the dialog stays until a result arrives and hides it.
                progressDialog.setCancelable(false);
            }
            progressDialog.setTitle(title);
            progressDialog.setMessage(message);
            progressDialog.show();
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** Keeps the name entered. */
    private final class NameChangeListener implements Preference.OnPreferenceChangeListener {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object newValue) {
            // The new value is taken as a String; returning true lets the preference keep it as
            // well.
            parcel.setName((String) newValue);
            updateSummaries();
            return true;
        }
    }

    /** Lets the box learn the code of the lock. */
    private final class PairClickListener implements Preference.OnPreferenceClickListener {
        @Override
        public final boolean onPreferenceClick(Preference preference) {
            // A tap while a request runs only shows the dialog again.
            if (codeTask == null) {
                codeTask = new CodeTask(LoxxPreferenceHelper.this, new LoxxLearnRequest(app.getConnectionInfo()));
                codeTask.execute();
            }
            showProgress(app.getString(R.string.pref_device_pairing, app.getString(R.string.dev_loxx)),
                    app.getString(R.string.pref_device_pair_message, app.getString(R.string.dev_loxx)));
            return true;
        }
    }
}
