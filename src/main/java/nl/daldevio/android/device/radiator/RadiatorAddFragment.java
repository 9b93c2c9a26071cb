/*
 * Specializes the switch add screen for radiator valves. initViews retitles the name preference
 * built by the parent. createSaveTask sends a switch add request typed RadiatorValve, using the
 * name and code held in the inherited parcel. Code selection opens without manual code entry, and
 * no preview is added.
 */
package nl.daldevio.android.device.radiator;

import android.content.Intent;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

public final class RadiatorAddFragment extends SwitchAddFragment
{
    private DaldeVioApplication app = DaldeVioApplication.getInstance();

    @Override
    protected final int getTitleResId() {
        return R.string.add_radiator_valve;
    }

    @Override
    protected final void initViews() {
        super.initViews();
        // The cast assumes the parent's initViews has already created the "name" preference as an
        // HWEditTextPreference, so this must come after the super call.
        HWEditTextPreference hwEditTextPreference = (HWEditTextPreference) findPreference("name");
        hwEditTextPreference.setTitle(R.string.pref_radiator_name);
        hwEditTextPreference.setDialogTitle(R.string.pref_radiator_name);
        hwEditTextPreference.setDialogMessage(R.string.pref_radiator_name_title);
    }

    @Override
    protected final DeviceAddTask createSaveTask() {
        // Name and code are read from the parcel when the task is created, so they reflect the
        // form's state at save time.
        return new DeviceAddTask(this, new SwitchAddRequest(app.getConnectionInfo(), parcel.getName(), SwitchType.RadiatorValve, parcel.getCode()));
    }

    @Override
    protected final void openCodeSelection() {
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        // With manual entry off, only codes offered by the selection screen can be chosen; request
        // code 0 tags the returned result.
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        startActivityForResult(intent, 0);
    }

    @Override
    protected final void addPreview() {}
}
