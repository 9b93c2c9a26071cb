/*
 * Configures the add-device form for a Brel device on top of SwitchAddFragment. It relabels the
 * name preference with the type name and adds no preview. It sends the user to
 * CodeSelectionActivity with only code learning allowed. At save time it builds a DeviceAddTask
 * that wraps a BrelAddRequest filled from the parcel's name and address. The superclass drives the
 * flow, and this class supplies only the labels, the code-selection intent, the progress texts and
 * the save task.
 */
package nl.daldevio.android.device.brel;

import android.content.Intent;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.somfy.BrelAddRequest;

public class BrelAddFragment extends SwitchAddFragment {

    /**
     * Protected and passed into every formatted string in this class. A subclass that declares a
     * field with the same name hides this one rather than replacing it, so the methods here keep
     * using "Brel".
     */
    protected String typeName = "Brel";
    private DaldeVioApplication app;

    public BrelAddFragment() {
        app = DaldeVioApplication.getInstance();
    }

    @Override
    protected void initViews() {
        // Runs first so the superclass's setup is done before the name labels are set here.
        super.initViews();
        HWEditTextPreference namePref = (HWEditTextPreference) findPreference("name");

        namePref.setTitle(getString(R.string.pref_devtype_name, typeName));
        namePref.setDialogTitle(getString(R.string.pref_devtype_name, typeName));
        namePref.setDialogMessage(getString(R.string.pref_devtype_name_title, typeName));
    }

    /**
     * Left empty so the add form shows no preview.
     */
    @Override
    protected void addPreview() {

    }

    @Override
    protected void openCodeSelection() {
        // Go to code selection task
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        // Only the learn option is offered; generating a code or typing one by hand is switched
        // off for this device type.
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.AllowLearnCode", true);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Brel);
        startActivityForResult(intent, 0);
    }

    @Override
    protected DeviceAddTask createSaveTask() {
        // Name and address are read from the parcel when the task is created, so the values the
        // form holds at save time are sent.
        return new DeviceAddTask(this,
                new BrelAddRequest(app.getConnectionInfo(),
                        getParcel().getName(),
                        getParcel().getAddress()));
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_devtype_adding_title, typeName);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_devtype_adding_message, typeName);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_devtype_adding_success, typeName);
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_brel;
    }
}
