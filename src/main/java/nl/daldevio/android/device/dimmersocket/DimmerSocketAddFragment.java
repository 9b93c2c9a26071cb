/*
 * Add form for a dimmer socket, built on SwitchAddFragment but with its own preference screen, its
 * own DeviceParcel returned from getParcel, and its own name and pairing preferences. The name
 * listener and the code-selection result both write into deviceParcel and then call
 * refreshPreview, which updates the shown texts and the save menu item. Saving needs both a name
 * and an address, and the save task sends a SwitchAddRequest of type DimmerSocket. A preview row
 * built on a plain Switch lets the user send test on/off commands to the paired address.
 */
package nl.daldevio.android.device.dimmersocket;

import android.app.Activity;
import android.content.Intent;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import android.util.Log;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.AlphaNumericalEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

public final class DimmerSocketAddFragment extends SwitchAddFragment {

    /**
     * Preview row of this form, kept separate from the inherited testPreference and category.
     */
    protected TestPreference testPreference2;
    protected PreferenceCategory category2;
    /**
     * Holds the name and paired address for this form; getParcel returns it, so inherited code
     * reads these values too.
     */
    protected DeviceParcel deviceParcel = new DeviceParcel();
    DaldeVioApplication app = DaldeVioApplication.getInstance();
    private AlphaNumericalEditTextPreference nameEditPreference = null;
    private Preference codePreference2 = null;
    private String logTag2 = "DimmerSocketAddFragment";


    @Override
    protected final void initViews() {
        // Builds a new screen instead of calling super.initViews, so none of the parent's
        // preferences are created.
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(getActivity()));
        addPreferencesFromResource(R.xml.dimmer_socket_add_prefs);

        // Name.
        nameEditPreference = (AlphaNumericalEditTextPreference) findPreference("name");
        nameEditPreference.setOnPreferenceChangeListener(new DimmerSocketNameChangeListener(this));

        // Code selection.
        codePreference2 = findPreference("code");
        codePreference2.setTitle(getString(R.string.pref_pair));
        codePreference2.setSummary(getString(R.string.pref_dimmer_socket_pair_sum));
        codePreference2.setOnPreferenceClickListener(new DimmerSocketPairClickListener(this));
    }


    @Override
    protected final void openCodeSelection() {
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.DimmerSocket);
        // The code must come from pairing: both generating and typing a code are disabled.
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        startActivityForResult(intent, 0);
    }


    @Override
    protected final void addPreview() {
        category2 = new PreferenceCategory(getActivity());
        category2.setTitle(getString(R.string.preview));
        getPreferenceScreen().addPreference(category2);

        // Only the name is copied in; the click listener reads the address from the parcel on each
        // send.
        Switch smartLedObject = new Switch();
        smartLedObject.setName(deviceParcel.getName());

        testPreference2 = new TestPreference(getActivity());
        testPreference2.setDevice(smartLedObject);
        category2.addPreference(testPreference2);

        testPreference2.setClickListener(new DimmerSocketSwitchClickListener(this, smartLedObject));
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A returned code becomes the address, and a cancel carrying reset=true clears it; any
        // other result, including one without data, changes nothing and is not passed to the
        // parent.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // A code was returned from the selection.
            deviceParcel.setAddress(data.getStringExtra("code"));
            refreshPreview();
        } else if (resultCode == Activity.RESULT_CANCELED && data != null && data.getBooleanExtra("reset", false)) {
            // The pairing was reset.
            deviceParcel.setAddress("");
            refreshPreview();
        }
    }


    @Override
    public final DeviceParcel getParcel() {
        return deviceParcel;
    }


    @Override
    protected final boolean isSaveEnabled() {
        // Example: the name "Lamp" with an empty or null address returns false; a non-empty name
        // and address return true.
        return deviceParcel.getName() != null && deviceParcel.getName().length() > 0 && deviceParcel.getAddress() != null && deviceParcel.getAddress().length() > 0;
    }


    @Override
    protected final DeviceAddTask createSaveTask() {
        return new DeviceAddTask(this, new SwitchAddRequest(app.getConnectionInfo(), deviceParcel.getName(), SwitchType.DimmerSocket, deviceParcel.getAddress()));
    }


    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_dimmer_socket_adding_title);
    }


    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_dimmer_socket_adding_message);
    }


    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_dimmer_socket_adding_success);
    }


    @Override
    protected final int getTitleResId() {
        return R.string.pref_dimmer_socket_add;
    }


    @Override
    protected final void refreshPreview() {
        // The texts switch to the paired wording only once an address is set.
        if (codePreference2 != null && deviceParcel != null && deviceParcel.getAddress() != null && deviceParcel.getAddress().length() > 0) {
            codePreference2.setTitle(R.string.prefs_pairing_smart_led_title);
            codePreference2.setSummary(R.string.prefs_pairing_smart_led_sum);
        }

        if (nameEditPreference != null && deviceParcel != null && deviceParcel.getName() != null) {
            nameEditPreference.setText(deviceParcel.getName());
            nameEditPreference.setSummary(deviceParcel.getName());
        }

        // Runs on every refresh so the save item follows the latest name and address.
        refreshSaveMenuItem();
    }


    @Override
    public final void onResult(DeviceActionRequest request, TaskResult result) {
        // Responses that arrive while the fragment is hidden are dropped.
        if (!isVisible()) {
            Log.d(logTag2, "Ignoring " + request.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d(logTag2, "Request: " + request);
        Log.d(logTag2, "Status: " + result);

        if (request instanceof SwitchSendRequest) {
            // Rebinding redraws the preview row after a test command completes, whatever its
            // result.
            testPreference2.getDeviceView().bind(testPreference2.viewHolder);
        }
    }
}
