/*
 * Edits a switch device's name and its list of codes, adds an invert option for AsunSwitch
 * devices, and shows a preview row whose buttons send commands to the device. onActivityCreated
 * restores the DeviceParcel and the code list from saved state, or fetches the codes with
 * SwitchGetAllRequest. Code changes are picked in CodeSelectionActivity, return through
 * onActivityResult, and are sent as add, edit or remove requests on a DeviceActionTask.
 * onDeviceActionCompleted routes each response by request type and refetches the list after each
 * add, edit or remove. The codes list and deviceParcel are the shared state read by populateCodes,
 * refreshDisplay and onSaveInstanceState.
 */
package nl.daldevio.android.device.switchedit;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.appcompat.view.ActionMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.NavigationUtils;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.LoadingPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.android.list.rows2.SwitchTextRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.CodeAddRequest;
import nl.daldevio.library.io.request.device.CodeEditRequest;
import nl.daldevio.library.io.request.device.CodeListRequest;
import nl.daldevio.library.io.request.device.CodeRemoveRequest;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.asun.AsunToggleRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchCodeAddRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchCodeEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchCodeListRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchCodeRemoveRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchGetAllRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchSendRequest;

/**
 * Fragment used to edit DaldeVio devices.
 * <p/>
 * Apart from taking care of the UI part, it will also handle all communication with the DaldeVio.
 */
public class SwitchEditFragment extends AbstractDeviceEditFragment implements DeviceActionListener {

    /**
     * Created only for AsunSwitch devices in onActivityCreated; null for all other devices.
     */
    private CheckBoxPreference invertCheckBox;
    /**
     * Set from getDevice in onActivityCreated. The code request methods cast it to Switch, and the
     * preview listeners cast it to AsunSwitch or Switch depending on deviceType.
     */
    protected DaldeVioDevice device;

    protected HWEditTextPreference namePreference;
    protected PreferenceCategory codesCategory;
    /**
     * Rebuilt by showPreview; the preview click listeners compare the clicked view with its
     * viewHolder buttons to tell which button was pressed.
     */
    protected TestPreference previewPreference;
    protected PreferenceCategory previewCategory;

    /* Codes and action modes */
    public ActionMode actionMode;
    /**
     * Request codes passed to startActivityForResult, so onActivityResult can tell an add result
     * from an edit result.
     */
    protected final int addRequestCode = 0, editRequestCode = 1;

    protected DaldeVioApplication application = DaldeVioApplication.getInstance();
    /**
     * Holds the latest code list, add, edit or remove task, so onDetach can detach this fragment
     * as its listener.
     */
    protected DeviceActionTask requestTask = null;

    /**
     * Stays null until codes are restored or fetched; populateCodes and isUniqueCode iterate it,
     * so they need it loaded.
     */
    protected List<String> codes = null;
    protected DeviceType deviceType = null;
    /**
     * Working copy of the edited name. It is created in onActivityCreated if nothing was restored,
     * and read by canSave and createEditTask.
     */
    DeviceParcel deviceParcel = null;

    @Override
    protected void populateViews() {
        addPreferencesFromResource(R.xml.switch_edit_prefs);
    }

    /**
     * Kinds of item the action mode can act on; Code is the only value, and the edit and remove
     * paths check for it.
     */
    public enum ItemType {
        Code
    }

    public final PreferenceCategory getCodesCategory() {
        return codesCategory;
    }

    public final DeviceParcel getDeviceParcel() {
        return deviceParcel;
    }

    public final void setDeviceParcel(DeviceParcel val) {
        deviceParcel = val;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        device = getDevice();

        // Without a device nothing can be shown, so the screen is left and setup stops here.
        if (device == null) {
            NavigationUtils.finishToMenu2(this);
            return;
        }

        // deviceType later picks the preview click listener in showPreview.
        deviceType = device.getDeviceType();

        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayUseLogoEnabled(false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
        getActivity().setTitle(getDevice().getName());

        namePreference = (HWEditTextPreference) findPreference("name");
        namePreference.setText(device.getName());
        namePreference.setSummary(device.getName());
        namePreference.setOnPreferenceClickListener(new FinishActionModeListener(this));

        // Dimmers reuse this screen with dimmer-specific name texts, just as the progress and
        // success messages switch on Dimmer.
        if (device instanceof Dimmer) {
            namePreference.setTitle(R.string.pref_dimmer_name);
            namePreference.setDialogTitle(R.string.pref_dimmer_name);
            namePreference.setDialogMessage(R.string.pref_dimmer_name_title);
        }

        namePreference.setOnPreferenceChangeListener(new NameChangeListener(this));
        // The codes category shows a loading row until codes arrive from saved state or from the
        // server.
        showCodesLoading();
        // On recreation, the parcel and the code list come from the keys written by
        // onSaveInstanceState, so a saved list avoids a new fetch.
        if (savedInstanceState != null) {
            DeviceParcel currentParcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (currentParcel != null) {
                deviceParcel = currentParcel;
                refreshDisplay();
            }

            // A list saved as null, because codes were not yet loaded, leaves codes null so that
            // the fetch below runs.
            ArrayList<String> codeList = savedInstanceState.getStringArrayList("nl.daldevio.codes");
            if (codeList != null) {
                this.codes = codeList;
                populateCodes();
            }
        }


        // With no restored parcel, editing starts from the device's current name.
        if (deviceParcel == null) {
            deviceParcel = new DeviceParcel();
            deviceParcel.setName(device.getName());
            // onParcelChanged is an empty hook here that subclasses can override.
            onParcelChanged(deviceParcel);
        }

        // Only Switch devices fetch codes, since the request classes cast device to Switch.
        if (codes == null && device instanceof Switch) {
            fetchAllCodes();
        }

        if (codes != null) {
            populateCodes();
        }

        // The invert option is not persisted. Its initial check state comes from the device's
        // current switch mode, and changes go to SwitchModeListener.
        if (device instanceof AsunSwitch) {
            AsunSwitch asunSwitch = (AsunSwitch) device;
            invertCheckBox = new CheckBoxPreference(getActivity());
            invertCheckBox.setPersistent(false);

            boolean checked = asunSwitch.getSwitchMode().equals(AsunSwitch.SwitchMode.Inverted);
            invertCheckBox.setDefaultValue(checked);

            invertCheckBox.setTitle(getString(R.string.pref_switch_invert_title));
            invertCheckBox.setSummary(R.string.pref_switch_invert_summary);
            invertCheckBox.setOnPreferenceChangeListener(new SwitchModeListener(this, asunSwitch));
            getPreferenceScreen().addPreference(invertCheckBox);
        }

    }

    /**
     * Replaces the preview category and row with new ones bound to the current device. Removing
     * the old ones first keeps repeated calls from stacking duplicates. Only the AsunSwitch and
     * Switch types get a click listener.
     */
    protected void showPreview() {
        if (previewPreference != null) {
            getPreferenceScreen().removePreference(previewPreference);
        }

        if (previewCategory != null) {
            getPreferenceScreen().removePreference(previewCategory);
        }

        previewCategory = new PreferenceCategory(getActivity());
        previewCategory.setTitle(getString(R.string.preview));
        getPreferenceScreen().addPreference(previewCategory);

        previewPreference = new TestPreference(getActivity());
        previewPreference.setDevice(device);

        if (deviceType.equals(DeviceType.AsunSwitch)) {
            previewPreference.setClickListener(new AsunToggleClickListener(this));
        } else if (deviceType.equals(DeviceType.Switch)) {
            previewPreference.setClickListener(new SwitchSendClickListener(this));
        }

        previewCategory.addPreference(previewPreference);
    }

    /**
     * Copies the parcel's name into the name preference. It shows the preview only when the device
     * is not Somfy, the name is non-empty and at least one code exists: with name "Lamp" and codes
     * ["A1"] the preview is rebuilt, and with no codes it is not. The options menu is refreshed in
     * every case.
     */
    protected void refreshDisplay() {
        if (namePreference != null && deviceParcel != null) {
            namePreference.setText(deviceParcel.getName());
            namePreference.setSummary(deviceParcel.getName());
        }

        if (!(device instanceof Somfy) && namePreference != null && namePreference.getText() != null && !"".equals(namePreference.getText()) && codes != null && !codes.isEmpty()) {
            showPreview();
        }
        refreshOptionsMenu();
    }

    /**
     * Stops the pending task from calling back into the detached fragment, and closes any open
     * action mode.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (requestTask != null) {
            if (requestTask instanceof DeviceActionTask)
                (requestTask).setListener(null);
        }
        finishActionMode();
    }

    /**
     * Saves the parcel as bytes, plus a copy of the code list, under the keys onActivityCreated
     * reads. Nothing is saved when deviceParcel is null. A null list is stored as null, so the
     * restore leaves codes unloaded and refetches them.
     */
    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);

        if (deviceParcel != null) {
            byte[] bytes = deviceParcel.toBytes();
            state.putByteArray("nl.daldevio.state.bytes", bytes);

            if (codes != null) {
                ArrayList<String> codeList = new ArrayList<String>(codes);
                state.putStringArrayList("nl.daldevio.codes", codeList);
            } else {
                state.putStringArrayList("nl.daldevio.codes", null);
            }
        }
    }

    /**
     * Resets the codes section to a disabled category that holds only a loading row keyed
     * codes_loading, and removes the preview so it cannot be used while the codes are unknown. Any
     * open action mode is finished first because its row is about to be removed.
     */
    protected void showCodesLoading() {
        if (previewPreference != null) {
            getPreferenceScreen().removePreference(previewPreference);
        }

        if (previewCategory != null) {
            getPreferenceScreen().removePreference(previewCategory);
        }

        finishActionMode();
        codesCategory = (PreferenceCategory) findPreference("codes");
        codesCategory.removeAll();
        codesCategory.setEnabled(false);

        LoadingPreference loadingPreference = new LoadingPreference(getActivity());
        loadingPreference.setTitle(R.string.loading_codes);
        loadingPreference.setKey("codes_loading");
        codesCategory.addPreference(loadingPreference);
    }

    protected final List<String> getCodes() {
        return codes;
    }

    /**
     * Rebuilds the codes category from codes: one row per code, keyed "codePref" plus the code,
     * each opening the code action mode. These rows are followed by either an add row or, at five
     * or more codes, a disabled maximum row. Requires codes to be non-null.
     */
    protected void populateCodes() {
        // Starting from a cleared category means rows are never duplicated; the loading row this
        // adds is removed again just below.
        showCodesLoading();
        Preference codesLoadingPref = findPreference("codes_loading");
        if (codesLoadingPref != null) {
            codesCategory.removePreference(codesLoadingPref);
        }
        Preference codesInternal;

        for (String code : codes) {
            codesInternal = new Preference(getActivity());
            codesInternal.setKey("codePref" + code);
            codesInternal.setIcon(R.drawable.ic_action_code);
            codesInternal.setTitle(code);
            codesInternal.setOnPreferenceClickListener(new CodeClickListener(this));
            codesCategory.addPreference(codesInternal);
        }

        codesCategory.setEnabled(true);
        // With 4 codes the add row is shown; with 5, the disabled maximum-reached row takes its
        // place. Both rows use the key codes_add, which the loading paths remove.
        if (codes.size() < 5) {
            Preference codesAddInternal = new Preference(getActivity());
            codesAddInternal.setIcon(R.drawable.ic_action_add);
            codesAddInternal.setTitle(getString(R.string.add_code));
            // The extra description appears only once a Switch already has at least one code.
            if (codes.size() > 0 && device instanceof Switch)
                codesAddInternal.setSummary(SubTextFormatter.format((CharSequence) getString(R.string.sef_add_code_descr)));
            codesAddInternal.setKey("codes_add");
            codesAddInternal.setOnPreferenceClickListener(new AddCodeClickListener(this));
            codesCategory.addPreference(codesAddInternal);
        } else {
            Preference codesMaxInternal = new Preference(getActivity());
            codesMaxInternal.setIcon(R.drawable.ic_action_info);
            codesMaxInternal.setTitle(getString(R.string.maximum_reached));
            codesMaxInternal.setSummary(getString(R.string.no_more_codes_can_be_added));
            codesMaxInternal.setKey("codes_add");
            codesMaxInternal.setEnabled(false);
            codesCategory.addPreference(codesMaxInternal);
        }
    }

    /**
     * Does nothing when no action mode was started.
     */
    protected final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Opens CodeSelectionActivity for a new code, and the result returns to onActivityResult under
     * addRequestCode. Manual entry is allowed for every device except dimmers.
     */
    protected void startAddCode() {
        finishActionMode();
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", !(device instanceof Dimmer));
        intent.putExtra("nl.daldevio.codes.DeviceType", device.getDeviceType());
        startActivityForResult(intent, addRequestCode);
    }

    /**
     * Opens CodeSelectionActivity with the existing code and the edit flag set, and the result
     * returns under editRequestCode.
     */
    protected void startEditCode(String code) {
        finishActionMode();
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.Code", code);
        intent.putExtra("nl.daldevio.codes.IsEditRequest", true);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", !(device instanceof Dimmer));
        intent.putExtra("nl.daldevio.codes.DeviceType", device.getDeviceType());
        startActivityForResult(intent, editRequestCode);
    }

    /**
     * Compares ignoring case, so "ab12" counts as a duplicate of "AB12". Requires codes to be
     * loaded.
     */
    private boolean isUniqueCode(String newCode) {
        for (String code : codes) {
            if (code.equalsIgnoreCase(newCode)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Turns CodeSelectionActivity results into server requests. It swaps the add row for a loading
     * row until the follow-up list fetch rebuilds the category.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        finishActionMode();
        String oldValue, newValue, temp;
        if (requestCode == addRequestCode) {
            // An add result is used only when it is OK and carries data; a duplicate code shows a
            // toast and sends nothing.
            if (resultCode == android.app.Activity.RESULT_OK) {
                if (data != null) {
                    // Add the new code
                    temp = data.getStringExtra("code");
                    if (isUniqueCode(temp)) {
                        addCode(temp);

                        LoadingPreference loadingPreference = new LoadingPreference(getActivity());
                        loadingPreference.setTitle(R.string.adding_code);
                        loadingPreference.setKey("codes_loading");
                        codesCategory.setEnabled(false);
                        // Replacing the add row with a loading row in a disabled category blocks
                        // further changes until the request completes.
                        codesCategory.removePreference(findPreference("codes_add"));
                        codesCategory.addPreference(loadingPreference);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.provided_code_is_already_added), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else if (requestCode == editRequestCode) {
            if (data != null) {
                oldValue = data.getStringExtra("edit_code");
                newValue = data.getStringExtra("code");

                // An OK result with an unchanged code sends nothing. A changed code must still be
                // unique against the whole list, which includes the old code, so new "AB12" for
                // old "ab12" is rejected as a duplicate.
                if (resultCode == android.app.Activity.RESULT_OK && !oldValue.equals(newValue)) {
                    if (isUniqueCode(newValue)) {
                        editCode(oldValue, newValue);

                        LoadingPreference loadingPreference = new LoadingPreference(getActivity());
                        loadingPreference.setTitle(R.string.updating_codes);
                        loadingPreference.setKey("codes_loading");
                        codesCategory.setEnabled(false);
                        codesCategory.removePreference(findPreference("codes_add"));
                        codesCategory.addPreference(loadingPreference);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.provided_code_is_already_added), Toast.LENGTH_SHORT).show();
                    }
                } else if (resultCode == android.app.Activity.RESULT_CANCELED && data.getBooleanExtra("reset", false)) {
                    // Remove the code
                    removeCode(oldValue);
                    // A cancelled edit that carries the reset flag triggers the removal above, and
                    // the loading row stays until the refetched list arrives.
                    LoadingPreference loadingPreference = new LoadingPreference(getActivity());
                    loadingPreference.setTitle(R.string.updating_codes);
                    loadingPreference.setKey("codes_loading");
                    codesCategory.setEnabled(false);
                    codesCategory.removePreference(findPreference("codes_add"));
                    codesCategory.addPreference(loadingPreference);
                }
            }
        }
    }

    /**
     * First load of the codes; onDeviceActionCompleted sends its response to onGetAllResponse.
     */
    protected void fetchAllCodes() {
        new DeviceActionTask(this, new SwitchGetAllRequest(application.getConnectionInfo(), (Switch) device)).execute();
    }

    /**
     * The reload that onDeviceActionCompleted starts after each add, edit or remove request.
     */
    protected void fetchCodeList() {
        requestTask = new DeviceActionTask(this, new SwitchCodeListRequest(application.getConnectionInfo(), (Switch) device));
        requestTask.execute();
    }

    /**
     * addCode, editCode and removeCode each replace requestTask with a new task that carries the
     * device cast to Switch; completion is handled in onDeviceActionCompleted.
     */
    protected void addCode(String newCode) {
        requestTask = new DeviceActionTask(this, new SwitchCodeAddRequest(application.getConnectionInfo(), (Switch) device, newCode));
        requestTask.execute();
    }

    protected void editCode(String oldCode, String newCode) {
        requestTask = new DeviceActionTask(this, new SwitchCodeEditRequest(application.getConnectionInfo(), (Switch) device, oldCode, newCode));
        requestTask.execute();
    }

    protected void removeCode(String code) {
        requestTask = new DeviceActionTask(this, new SwitchCodeRemoveRequest(application.getConnectionInfo(), (Switch) device, code));
        requestTask.execute();
    }

    /**
     * On IOException only a toast is shown, so the loading row stays and codes keep their previous
     * value. Otherwise the codes are stored and the list is rebuilt, and when the list is
     * non-empty refreshDisplay can show the preview.
     */
    protected void onGetAllResponse(SwitchGetAllRequest getAllRequest, TaskResult result) {
        if (result == TaskResult.IOException) {
            Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_timers), Toast.LENGTH_SHORT).show();
        } else {
            codes = getAllRequest.getCodes();
            populateCodes();

            if (!(codes.isEmpty()))
                refreshDisplay();
        }
    }

    /**
     * Same handling as onGetAllResponse, applied to the list refetched after a change.
     */
    protected void onCodeListResponse(CodeListRequest listRequest, TaskResult result) {
        if (result == TaskResult.IOException) {
            Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_codes), Toast.LENGTH_SHORT).show();
        } else {
            codes = listRequest.getCodes();
            populateCodes();

            if (!(codes.isEmpty()))
                refreshDisplay();
        }
    }

    @Override
    public void onDeviceActionCompleted(DeviceActionRequest requestType, TaskResult result) {
        // Responses that arrive while the fragment is hidden are dropped, so a change completed in
        // the background does not trigger the list refetch.
        if (!isVisible()) {
            Log.d("SwitchEdit", "Ignoring " + requestType.getClass().getSimpleName() + " response as we're not visible.");
            return;
        }

        Log.d("SwitchEdit", "Request: " + requestType);
        Log.d("SwitchEdit", "Status: " + result);
        // Each handled branch returns, so only unhandled request types reach the base class.
        if (requestType instanceof SwitchGetAllRequest) {
            onGetAllResponse((SwitchGetAllRequest) requestType, result);
            return;
        } else if (requestType instanceof CodeListRequest) {
            onCodeListResponse((CodeListRequest) requestType, result);
            return;
        } else if (requestType instanceof CodeAddRequest) {
            // A failed add shows a toast and resets to the loading row. The list is refetched
            // either way, so the rows follow the server's list. The edit and remove branches below
            // work the same way.
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_add_code), Toast.LENGTH_SHORT).show();
                showCodesLoading();
            }

            fetchCodeList();
            return;
        } else if (requestType instanceof CodeEditRequest) {
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_update_code), Toast.LENGTH_SHORT).show();
                showCodesLoading();
            }

            fetchCodeList();
            return;
        } else if (requestType instanceof CodeRemoveRequest) {
            if (result == TaskResult.IOException) {
                Toast.makeText(getActivity(), getString(R.string.failed_to_remove_code), Toast.LENGTH_SHORT).show();
                showCodesLoading();
            }

            fetchCodeList();
            return;
        } else if (requestType instanceof AsunToggleRequest) {
            return;
        } else if (requestType instanceof SwitchSendRequest) {
            // Rebinds the preview row so it reflects the switch state after the send.
            previewPreference.getDeviceView().bind(previewPreference.viewHolder);
            Log.d("SwitchEdit", "" + ((SwitchTextRow) previewPreference.getDeviceView()).isOn());
            return;
        }


        super.onDeviceActionCompleted(requestType, result);
    }

    @Override
    protected boolean canSave() {
        // Saving requires a parcel with a non-empty name.
        return !(deviceParcel == null || (deviceParcel.getName().length() == 0));
    }

    @Override
    protected DeviceEditTask createEditTask() {
        // The edited name is copied onto the device before the edit request is built, so the
        // request carries the new name.
        device.setName(deviceParcel.getName());
        return new DeviceEditTask(this, new SwitchEditRequest(application.getConnectionInfo(), (Switch) device));
    }

    @Override
    protected String getProgressTitle() {
        // Dimmers get dimmer texts, and every other device gets the switch texts; the two methods
        // below follow the same rule.
        return getString(device instanceof Dimmer ? R.string.pref_dimmer_updating_title : R.string.pref_switch_updating_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(device instanceof Dimmer ? R.string.pref_dimmer_updating_message : R.string.pref_switch_updating_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(device instanceof Dimmer ? R.string.pref_dimmer_updating_success : R.string.pref_switch_updating_success);
    }

    /**
     * Sends a remove request for the given code and shows a loading row in place of the add row.
     * ConfirmRemoveListener calls it once the user confirms the deletion.
     */
    protected final void updateCode(String code) {
        removeCode(code);

        LoadingPreference loadingPreference = new LoadingPreference(getActivity());
        loadingPreference.setTitle(R.string.updating_codes);
        loadingPreference.setKey("codes_loading");
        codesCategory.setEnabled(false);
        codesCategory.removePreference(findPreference("codes_add"));
        codesCategory.addPreference(loadingPreference);
    }

    public final DeviceParcel getCurrentParcel() {
        return deviceParcel;
    }

    protected void onParcelChanged(DeviceParcel deviceParcel) {

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * Drives the contextual action mode for one code row: it shows the item type and code as title
     * and subtitle, offers edit and delete, and owns the delete confirmation dialog. Only the
     * support ActionMode callbacks do work; the framework ActionMode variants return false or do
     * nothing.
     */
    public final class CodeActionCallback implements ActionMode.Callback, android.view.ActionMode.Callback {
        Preference preference = null;
        private AlertDialog dialog = null;
        ItemType type;

        public CodeActionCallback(Preference pref, ItemType t) {
            preference = pref;
            type = t;
        }

        // Gives the dialog listeners access to the enclosing fragment
        SwitchEditFragment getOwner() {
            return SwitchEditFragment.this;
        }

        @Override
        public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(type.toString());
            mode.setSubtitle(preference.getTitle().toString());
            menu.add(0, R.id.menu_edit, 0, R.string.menu_edit).setIcon(R.drawable.ic_action_edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(0, R.id.menu_delete, 0, R.string.menu_delete).setIcon(R.drawable.ic_action_delete).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            return true;
        }

        @Override
        public final void onDestroyActionMode(ActionMode action) {
            // Dismisses a confirmation dialog that is still open when the mode ends, for example
            // when finishActionMode runs before the user answers.
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        @Override
        public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            int id = item.getItemId();
            switch (id) {
                // Delete asks for confirmation first: ConfirmRemoveListener removes the code and
                // ends the mode, while CancelRemoveListener only closes the dialog.
                case R.id.menu_delete:
                    // Create the confirmation dialog
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    if (type == ItemType.Code) {
                        builder.setTitle(R.string.pref_code_remove);
                        builder.setMessage(R.string.pref_code_remove_text);
                    }

                    builder.setPositiveButton(R.string.dialog_remove, new ConfirmRemoveListener(this, mode));
                    builder.setNegativeButton(R.string.dialog_cancel, new CancelRemoveListener(this));

                    // Build and display the dialog
                    dialog = builder.create();
                    dialog.show();
                    return true;

                // Edit opens the picker with the code taken from the row's title; startEditCode
                // ends this action mode first.
                case R.id.menu_edit:
                    if (type == ItemType.Code) {
                        startEditCode(preference.getTitle().toString());
                    }
                    return true;
            }

            // Menu items other than edit and delete are not handled.
            return false;
        }

        @Override
        public final boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public final boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public final void onDestroyActionMode(android.view.ActionMode mode) {
        }

        @Override
        public final boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
            return false;
        }
    }

    /**
     * Sends a SwitchSendRequest from the preview's buttons, using the parcel's address and passing
     * true when the switchOn button was pressed.
     */
    static final class SwitchSendClickListener implements android.view.View.OnClickListener {
        final SwitchEditFragment owner;

        SwitchSendClickListener(SwitchEditFragment switcheditfragment) {
            super();
            owner = switcheditfragment;
        }

        @Override
        public final void onClick(View view) {
            DeviceHelper.executeRequest(owner, new SwitchSendRequest(owner.application.getConnectionInfo(), (Switch) owner.device, owner.getCurrentParcel().getAddress(), view == owner.previewPreference.viewHolder.switchOn), true);
        }
    }
}
