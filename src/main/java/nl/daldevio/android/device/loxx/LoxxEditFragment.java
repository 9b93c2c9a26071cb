/*
 * Edit screen for a Loxx lock, built on the switch edit fragment. A helper binds the preferences
 * to the device parcel, and the paired code and parcel survive recreation through saved state. On
 * save, if the helper holds a paired code, a code edit request first re-pairs from that code to
 * the parcel's address. onResult then chains the edit task that sends the name. Without a paired
 * code, saving falls through to the parent. A fetched code list sets the parcel's address to its
 * first entry.
 */
package nl.daldevio.android.device.loxx;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import java.util.List;

import nl.daldevio.android.R;
import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionTask;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.android.device.switchedit.SwitchEditFragment;
import nl.daldevio.android.util.ScreenUtils;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.CodeListRequest;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchCodeEditRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchEditRequest;

public final class LoxxEditFragment extends SwitchEditFragment implements EnergyLinkSetupPresenter.DeviceUpdateListener {
    private DaldeVioDevice loxx;
    private LoxxPreferenceHelper prefs;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        prefs = new LoxxPreferenceHelper(this, this, getDeviceParcel(), R.xml.loxx_edit_prefs);
        super.onActivityCreated(savedInstanceState);

        setHasOptionsMenu(true);

        loxx = getDevice();

        if (savedInstanceState != null) {
            DeviceParcel parcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            // The paired code is restored even when the parcel bytes fail to decode.
            prefs.setPairedCode(savedInstanceState.getString("nl.daldevio.loxx.oldcode"));
            Log.d("LoxxEditFragment", "oldcode: "+prefs.getPairedCode());

            if (parcel != null) {
                Log.d("LoxxEditFragment", "state "+ ScreenUtils.describe(parcel));
                setDeviceParcel(parcel);
            }
        }
        // Always rebinds, because setDeviceParcel may have replaced the parcel above.
        prefs.setParcel(getDeviceParcel());
        prefs.updateSummaries();
    }

    @Override
    protected void populateViews() {
        Log.d("LoxxEditFragment", "addPreferences");
        prefs.populateScreen();
    }

    @Override
    protected void populateCodes() {
        // The first code becomes the address; for example, codes "A" and "B" give the address "A".
        if (getCodes() != null && getCodes().size() > 0) {
            List<String> addresses = getCodes();
            getDeviceParcel().setAddress(addresses.get(0));
        }

        prefs.updateSummaries();
    }

    @Override
    protected void refreshDisplay() {
        prefs.updateSummaries();
    }

    @Override
    protected boolean canSave() {
        // A null parcel, an empty name or an empty address all block saving.
        return getDeviceParcel() != null && getDeviceParcel().getName().length() != 0 && getDeviceParcel().getAddress().length() != 0;
    }

    @Override
    protected DeviceEditTask createEditTask() {
        // Only the name is copied onto the device; the address is sent separately through the code
        // edit request.
        loxx.setName(getDeviceParcel().getName());
        return new DeviceEditTask(this, new SwitchEditRequest(DaldeVioApplication.getInstance().getConnectionInfo(), (Switch) loxx));
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_loxx_updating_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_loxx_updating_title);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_loxx_updating_success);
    }

    @Override
    protected void showPreview() {
    }

    @Override
    public void onDeviceUpdated() {
        refreshOptionsMenu();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved when there is no parcel, so on restore the parcel from the parent is
        // kept.
        if (getDeviceParcel() != null) {
            outState.putByteArray("nl.daldevio.state.bytes", getDeviceParcel().toBytes());
            outState.putString("nl.daldevio.loxx.oldcode", prefs.getPairedCode());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_save) {
            // With a paired code, saving first re-pairs: the request carries the old code and the
            // parcel's current address. Without one, the parent's save runs.
            if (prefs.getPairedCode() != null && prefs.getPairedCode().length() > 0) {
                SwitchCodeEditRequest request = new SwitchCodeEditRequest(DaldeVioApplication.getInstance().getConnectionInfo(), (Switch) loxx, prefs.getPairedCode(), getDeviceParcel().getAddress());
                DeviceActionTask task = new DeviceActionTask(this, request);
                task.execute();

                showProgress(getString(R.string.pref_loxx_updating_title), getString(R.string.pref_loxx_updating_title));

                return true;
            }
            else {
                return super.onOptionsItemSelected(item);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called after a pair was changed/added. When success we need to edit the device also.
     * @param request The original Request that was sent.
     * @param status Status in the form of TaskResult
     */

    @Override
    public void onResult(DeviceActionRequest request, TaskResult status) {
        // After a successful re-pair, the edit task is started and this method returns, so the
        // parent never sees the code request. A failure updates the progress and is passed on to
        // the parent.
        if (request instanceof SwitchCodeEditRequest) {
            if (status == TaskResult.Success) {
                editTask = createEditTask();
                editTask.execute();

                updateProgress();
                return;
            }
            else {
                updateProgress();
            }
        }
        super.onResult(request, status);
    }

    @Override
    protected void onCodeListResponse(CodeListRequest request, TaskResult result) {
        // Only an IOException shows a toast; every other result is treated as a delivered list.
        if (result == TaskResult.IOException) {
            Toast.makeText(getActivity(), getString(R.string.failed_to_retrieve_list_of_codes), Toast.LENGTH_SHORT).show();
        }
        else {
            // Replaces the parent's code list with the one just received before populateCodes
            // reads it.
            codes = request.getCodes();
            List<String> addresses = codes;
            if (addresses != null && !addresses.isEmpty()) {
                getDeviceParcel().setAddress(addresses.get(0));
            }
            populateCodes();

            if (getCodes() != null && !getCodes().isEmpty()) {
                prefs.updateSummaries();
            }
        }
    }

    @Override
    protected void showCodesLoading() {
    }
}
