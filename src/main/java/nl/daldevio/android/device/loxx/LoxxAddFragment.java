/*
 * Preference screen for adding a Loxx lock. A helper binds the preferences to a DeviceParcel
 * holding the name and address. The parcel is saved as bytes across recreation and restored into
 * both this fragment and the helper. Saving becomes possible once both fields are filled, and then
 * a switch add request of type Loxx is sent with them.
 */
package nl.daldevio.android.device.loxx;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.EnergyLinkSetupPresenter;
import nl.daldevio.library.device.swtch.SwitchType;
import nl.daldevio.library.io.request.device.swtch.SwitchAddRequest;

public final class LoxxAddFragment extends AbstractDeviceAddFragment implements EnergyLinkSetupPresenter.DeviceUpdateListener {
    private LoxxPreferenceHelper prefs;
    protected DeviceParcel parcel = new DeviceParcel();
    private DaldeVioApplication app = DaldeVioApplication.getInstance();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The helper starts with the fresh empty parcel; a restored parcel replaces it below
        // through setParcel.
        prefs = new LoxxPreferenceHelper(this, this, parcel, R.xml.loxx_add_prefs);

        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // The same key is written in onSaveInstanceState. When the bytes do not decode to a
            // parcel, the fresh parcel and the helper's reference stay as they are.
            DeviceParcel parcel = (DeviceParcel) DeviceParcel.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            if (parcel != null) {
                this.parcel = parcel;
                prefs.setParcel(parcel);
            }
        }
        if (parcel != null) {
            prefs.updateSummaries();
        }
    }

    @Override
    protected void initViews() {
        prefs.populateScreen();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onActivityCreated reads back.
        outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
    }

    @Override
    protected boolean isSaveEnabled() {
        // Save is allowed only when both the name and the address have at least one character.
        return parcel.getName().length() != 0 && parcel.getAddress().length() != 0;
    }

    @Override
    protected int getTitleResId() {
        return R.string.pref_add_loxx;
    }

    @Override
    protected DeviceAddTask createSaveTask() {
        // The lock is registered as a switch of type Loxx, using the name and address from the
        // parcel.
        return new DeviceAddTask(this, new SwitchAddRequest(app.getConnectionInfo(), parcel.getName(), SwitchType.Loxx, parcel.getAddress()));
    }

    @Override
    protected String getProgressTitle() {
        return getString(R.string.pref_loxx_adding_title);
    }

    @Override
    protected String getProgressMessage() {
        return getString(R.string.pref_loxx_adding_message);
    }

    @Override
    protected String getSuccessMessage() {
        return getString(R.string.pref_loxx_adding_success);
    }

    /**
     * Left empty; the screen content is built by the helper in initViews.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    public void onDeviceUpdated() {
        // Rebuilds the options when a device update is reported, so they reflect the changed
        // parcel.
        reloadOptions();
    }
}
