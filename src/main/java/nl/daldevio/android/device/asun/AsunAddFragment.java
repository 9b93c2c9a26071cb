/*
 * Adapts the generic switch-add screen for an Asun switch. It relabels the name field, adds an
 * invert checkbox, builds a live preview device, and restricts code selection to the Asun device
 * type. Entered settings live in the parcel from getParcel, which the invert listener, the
 * preview's send listener and createSaveTask all read, so the preview and the saved device share
 * the same name, mode and code. Saving goes through a DeviceAddTask that wraps an AsunAddRequest
 * built from the application's connection info.
 */
package nl.daldevio.android.device.asun;

import android.content.Intent;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.asun.AsunAddRequest;

public final class AsunAddFragment extends SwitchAddFragment {
    /**
     * Shared application instance; AsunSendClickListener also reads it to get connection info for
     * test sends.
     */
    DaldeVioApplication application = DaldeVioApplication.getInstance();
    private CheckBoxPreference invertPreference;

    @Override
    protected final void initViews() {
        // Base setup runs first; the "name" preference below is cast and used without a null
        // check, so it must exist by then.
        super.initViews();
        HWEditTextPreference editName = (HWEditTextPreference) findPreference("name");
        editName.setTitle(R.string.pref_asun_name);
        editName.setDialogTitle(R.string.pref_asun_name);
        editName.setDialogMessage(R.string.pref_asun_name_title);
        // The invert checkbox is built in code and appended after the base preferences;
        // AsunInvertListener writes each change into the parcel's switch mode.
        this.invertPreference = new CheckBoxPreference(getActivity());
        this.invertPreference.setTitle(getString(R.string.pref_switch_invert_title));
        this.invertPreference.setSummary(R.string.pref_switch_invert_summary);
        this.invertPreference.setOnPreferenceChangeListener(new AsunInvertListener(this));
        getPreferenceScreen().addPreference(this.invertPreference);
    }

    @Override
    protected final void addPreview() {
        // Fills the inherited category and testPreference fields; AsunSendClickListener later
        // reads testPreference to tell which preview button was pressed.
        this.category = new PreferenceCategory(getActivity());
        this.category.setTitle(getString(R.string.preview));
        getPreferenceScreen().addPreference(this.category);
        this.testPreference = new TestPreference(getActivity());
        // The preview switch copies name and mode from the parcel once here; the send listener
        // refreshes only the mode before each send, so the name stays as it was at this point.
        AsunSwitch testSwitch = new AsunSwitch();
        testSwitch.setSwitchMode(getParcel().getSwitchMode());
        testSwitch.setName(getParcel().getName());
        this.testPreference.setDevice(testSwitch);
        this.category.addPreference(this.testPreference);
        this.testPreference.setClickListener(new AsunSendClickListener(this, testSwitch));
    }

    @Override
    protected final void openCodeSelection() {
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        // With manual entry turned off, the user can only pick among the codes offered for
        // AsunSwitch; request code 0 tags the returned result.
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.AsunSwitch);
        startActivityForResult(intent, 0);
    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        // The switch type is fixed to Asun, and name, mode and code are read from the parcel at
        // the moment the task is created.
        return new DeviceAddTask(this, new AsunAddRequest(this.application.getConnectionInfo(), getParcel().getName(), SwitchType.Asun, getParcel().getSwitchMode(), getParcel().getCode()));
    }

    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_asun_adding_title);
    }

    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_asun_adding_message);
    }

    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_asun_adding_success);
    }

    @Override
    protected final int getTitleResId() {
        return R.string.pref_add_asun;
    }
}
