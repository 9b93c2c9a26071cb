/*
 * Edits an existing Brel device: it renames the device and manages its codes through
 * CodeSelectionActivity and a set of network requests. On activity creation it relabels the name
 * preference and fetches all codes at once with a SwitchGetAllRequest. After the superclass fills
 * the codes list, populateCodes swaps the add entry for a disabled notice as soon as one code
 * exists, so the screen offers no further add after the first code. Each network call runs as a
 * DeviceActionTask that gets this fragment and the current device, and it is stored in the shared
 * task field.
 */
package nl.daldevio.android.device.brel;

import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.CodeAddRequest;
import nl.daldevio.library.io.request.device.CodeEditRequest;
import nl.daldevio.library.io.request.device.CodeListRequest;
import nl.daldevio.library.io.request.device.CodeRemoveRequest;
import nl.daldevio.library.io.request.device.somfy.BrelEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchGetAllRequest;

public final class BrelEditFragment extends SwitchEditFragment {

    private final String typeName = "Brel";
    private DaldeVioApplication app;
    /**
     * Holds the most recently started network task; each fetch or code method overwrites this
     * reference with its own task.
     */
    private DeviceActionTask task;

    public BrelEditFragment() {
        app = DaldeVioApplication.getInstance();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // The superclass setup runs first because namePreference, which is inherited, is used
        // right after.
        super.onActivityCreated(savedInstanceState);

        // Edit name
        namePreference.setTitle(getString(R.string.pref_devtype_name_no_type));
        // The no-type strings get an empty string as their format argument, so no type name
        // appears in the dialog.
        namePreference.setDialogTitle(getString(R.string.pref_devtype_name_no_type, ""));
        namePreference.setDialogMessage(getString(R.string.pref_devtype_name_title_no_type, ""));

        // Fetch codes
        fetchAllCodes();
    }

    @Override
    protected final void showPreview() {
    }

    @Override
    protected final DeviceEditTask createEditTask() {
        // Change name
        getDevice().setName(getCurrentParcel().getName());

        // The line above renamed the device object in place. The request therefore carries the new
        // name, and the shared device keeps that name whatever the request's outcome. The cast
        // treats the edited device as a Brel.
        return new DeviceEditTask(this, new BrelEditRequest(app.getConnectionInfo(), (Brel) getDevice()));
    }

    @Override
    protected final void startAddCode() {
        // Ends any active selection action mode before leaving for the code screen.
        finishActionMode();

        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);

        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.AllowLearnCode", true);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Brel);

        // Request code 0 marks an add result; startEditCode uses 1, so the two results can be told
        // apart.
        startActivityForResult(intent, 0);
    }

    @Override
    protected final void populateCodes() {
        // The superclass builds the codes category first, including the entry with key "codes_add"
        // that may be removed below.
        super.populateCodes();

        // Replace add button with inactive
        if (getCodes().size() > 0) {
            PreferenceCategory category = (PreferenceCategory) findPreference("codes");

            category.removePreference(findPreference("codes_add"));

            Preference addCodePref = new Preference(getActivity());
            addCodePref.setIcon(R.drawable.ic_action_info);
            addCodePref.setTitle(R.string.maximum_reached);
            addCodePref.setSummary(R.string.no_more_codes_can_be_added);
            // Reuses the key "codes_add" so that later lookups by that key, including this removal
            // on the next populate, find this notice entry.
            addCodePref.setKey("codes_add");
            // Disabled, so the entry only informs and cannot be tapped.
            addCodePref.setEnabled(false);
            category.addPreference(addCodePref);
        }
    }

    @Override
    protected final void startEditCode(String code) {
        finishActionMode();

        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);

        // The current code travels with the intent, and IsEditRequest marks the call as an edit
        // rather than an add.
        intent.putExtra("nl.daldevio.codes.Code", code);
        intent.putExtra("nl.daldevio.codes.IsEditRequest", true);
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.AllowLearnCode", true);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Brel);

        // Request code 1 separates edit results from add results, which use 0.
        startActivityForResult(intent, 1);
    }

    /* NETWORK CALLS */

    @Override
    protected final void fetchAllCodes() {
        // Start code task
        task = new DeviceActionTask(this, new SwitchGetAllRequest(app.getConnectionInfo(), getDevice()));
        // Called from onActivityCreated, so the codes load as soon as the screen opens.
        task.execute();
    }

    @Override
    protected final void fetchCodeList() {

        // Start code task
        task = new DeviceActionTask(this, new CodeListRequest(app.getConnectionInfo(), getDevice()));
        task.execute();
    }

    @Override
    protected final void addCode(String code) {
        // Start code task
        task = new DeviceActionTask(this, new CodeAddRequest(app.getConnectionInfo(), getDevice(), code));
        task.execute();
    }

    @Override
    protected final void editCode(String old, String code) {
        // Sends both the old and the new code, so one request swaps one for the other.
        task = new DeviceActionTask(this,
                new CodeEditRequest(app.getConnectionInfo(), getDevice(), old, code));
        task.execute();
    }

    @Override
    protected final void removeCode(String code) {
        // Start code task
        task = new DeviceActionTask(this,
                new CodeRemoveRequest(app.getConnectionInfo(), getDevice(), code));
        // Like the other code calls, this builds its request from the connection info and device
        // current at call time.
        task.execute();
    }
}
