/*
 * Dimmer variant of the switch-add form. It reuses the inherited save flow, retitles the name
 * field, opens code selection for dimmer codes with manual entry disabled, and adds a preview row
 * only once. The preview row uses a static Dimmer shared with DimmerPreviewClickListener, which
 * sends on/off tests or opens DimmerPopupActivity. The level that popup returns comes back through
 * onActivityResult and is kept in the static dimLevel, so a rebuilt preview keeps it.
 */
package nl.daldevio.android.device.dimmer;

import android.content.Intent;
import androidx.preference.PreferenceCategory;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.code.CodeSelectionActivity;
import nl.daldevio.android.device.switchedit.SwitchAddFragment;
import nl.daldevio.android.preference.HWEditTextPreference;
import nl.daldevio.android.preference.TestPreference;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

public final class DimmerAddFragment extends SwitchAddFragment {

    /**
     * Static, so the same Dimmer object outlives a single fragment instance and
     * DimmerPreviewClickListener can reach it without an instance.
     */
    static Dimmer dimmer = new Dimmer();
    DaldeVioApplication app = DaldeVioApplication.getInstance();
    /**
     * Last level chosen in the preview popup; starts at 0 and is applied whenever the preview is
     * built.
     */
    private static int dimLevel;


    @Override
    protected final void initViews() {
        // The parent sets up the shared switch form first; afterwards only the name field's texts
        // are replaced.
        super.initViews();

        // Name field.
        HWEditTextPreference nameEditPreference = (HWEditTextPreference) findPreference("name");
        nameEditPreference.setTitle(R.string.pref_dimmer_name);
        nameEditPreference.setDialogTitle(R.string.pref_dimmer_name);
        nameEditPreference.setDialogMessage(R.string.pref_dimmer_name_title);
    }


    @Override
    protected final void openCodeSelection() {
        // Start code selection.
        Intent intent = new Intent(getActivity(), CodeSelectionActivity.class);
        intent.putExtra("nl.daldevio.codes.AllowManualCode", false);
        intent.putExtra("nl.daldevio.codes.DeviceType", DeviceType.Dimmer);
        // Request code 0; the result reaches onActivityResult and, lacking the dimmer level extra,
        // is passed to the parent.
        startActivityForResult(intent, 0);
    }


    @Override
    protected final void addPreview() {
        // Avoid double adding.
        if (getPreferenceScreen().findPreference(getActivity().getString(R.string.preview)) != null) {
            // Already added.
            return;
        }

        // The key matches the lookup above, so a second call finds this category and returns
        // early.
        category = new PreferenceCategory(getActivity());
        category.setTitle(getString(R.string.preview));
        category.setKey(getActivity().getString(R.string.preview));
        getPreferenceScreen().addPreference(category);

        dimmer.setName(parcel.getName());
        dimmer.setDimLevel(dimLevel);
        testPreference = new TestPreference(getActivity());
        testPreference.setDevice(dimmer);
        category.addPreference(testPreference);

        testPreference.setClickListener(new DimmerPreviewClickListener(this));
    }


    @Override
    protected final DeviceAddTask createSaveTask() {
        return new DeviceAddTask(this, new SwitchAddRequest(app.getConnectionInfo(), getParcel().getName(), SwitchType.Dimmer, getParcel().getAddress()));
    }


    @Override
    protected final String getProgressTitle() {
        return getString(R.string.pref_dimmer_adding_title);
    }


    @Override
    protected final String getProgressMessage() {
        return getString(R.string.pref_dimmer_adding_message);
    }


    @Override
    protected final String getSuccessMessage() {
        return getString(R.string.pref_dimmer_adding_success);
    }


    @Override
    protected final int getTitleResId() {
        return R.string.pref_add_dimmer;
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) return;

        if (data.hasExtra(DimmerPopupActivity.EXTRA_DIMMER_RESULT_VALUE)) {
            // Only the preview popup sets this extra; the request code is not checked, so the
            // extra alone decides the branch.
            dimLevel = data.getIntExtra(DimmerPopupActivity.EXTRA_DIMMER_RESULT_VALUE, 0);
            dimmer.setDimLevel(dimLevel);

            return;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
