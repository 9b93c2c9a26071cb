/*
 * Provides the add-device form for a curtain, built on BrelAddFragment. It uses the same Brel save
 * request and the same learn-only code selection; only the type name in the labels and the screen
 * title differ. The type name comes from the curtain string resource, which the constructor reads
 * through the application context.
 */
package nl.daldevio.android.device.curtain;

import android.content.Intent;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.brel.BrelAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.io.request.device.somfy.BrelAddRequest;

public final class CurtainAddFragment extends BrelAddFragment {

    /**
     * A separate copy of the application reference, apart from the private one in BrelAddFragment.
     */
    private DaldeVioApplication app;
    /**
     * Hides BrelAddFragment's typeName field: the methods here read this field, while the
     * superclass's own methods still read "Brel".
     */
    protected String typeName;

    public CurtainAddFragment() {
        app = DaldeVioApplication.getInstance();
        typeName = app.getApplicationContext().getResources().getString(R.string.dev_hw_curtain);
    }

    @Override
    protected final void initViews() {
        // The superclass sets the name labels using "Brel", and the lines below then overwrite
        // them with the curtain type name.
        super.initViews();
        HWEditTextPreference namePref = (HWEditTextPreference) findPreference("name");

        namePref.setTitle(getString(R.string.pref_devtype_name, typeName));
        namePref.setDialogTitle(getString(R.string.pref_devtype_name, typeName));
        namePref.setDialogMessage(getString(R.string.pref_devtype_name_title, typeName));
    }

    @Override
    protected final void addPreview() {

    }

    @Override
    protected final void openCodeSelection() {
        // Go to code selection task
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.AllowGenerateCode", false);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.AllowLearnCode", true);
        // Curtains go through code selection as the Brel device type.
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Brel);
        startActivityForResult(intent, 0);
    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        // Saves through BrelAddRequest, so the curtain is added as a Brel device with the parcel's
        // name and address.
        return new DeviceAddTask(this,
                new BrelAddRequest(app.getConnectionInfo(),
                        getParcel().getName(),
                        getParcel().getAddress()));
    }

    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_devtype_adding_title, typeName);
    }

    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_devtype_adding_message, typeName);
    }

    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_devtype_adding_success, typeName);
    }

    @Override
    protected final int getTitleResId() {
        // This title resource is the only value here that differs from the Brel form apart from
        // the type name.
        return R.string.pref_add_curtain;
    }
}
