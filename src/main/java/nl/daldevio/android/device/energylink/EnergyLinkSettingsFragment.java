/*
 * Edits an EnergyLink device's settings through a DeviceParcel that a presenter shows on screen.
 * After the activity is created, the fragment takes the device from the base class and builds the
 * parcel either from saved state bytes or from the device's two ports, code and watt peak. The
 * parcel is the shared edit state: it is saved under the same key it is restored from, and
 * createEditTask writes its values back onto the device before wrapping it in an
 * EnergyLinkEditTask. onStop cancels any pending presenter request.
 */
package nl.daldevio.android.device.energylink;

import android.os.Bundle;
import androidx.annotation.Nullable;

import nl.daldevio.android.R;
import nl.daldevio.android.api.devices.edit.DeviceEditTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceEditFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.device.energylink.edit.EnergyLinkEditTask;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.device.EnergyLink;

public final class EnergyLinkSettingsFragment extends AbstractDeviceEditFragment
        implements EnergyLinkSetupPresenter.DeviceUpdateListener {

    /**
     * Looked up once in the constructor and used only to resolve the progress and success strings.
     */
    private DaldeVioApplication application;
    private EnergyLink energyLink;
    private EnergyLinkSetupPresenter presenter;
    /**
     * Null until onActivityCreated succeeds, so canSave returns false before then.
     */
    private DeviceParcel parcel;

    public EnergyLinkSettingsFragment(){
        application = DaldeVioApplication.getInstance();
        energyLink = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        energyLink = (EnergyLink) getDevice();
        // Without a device the presenter is never built, so populateViews and onStop skip their
        // presenter calls.
        if (energyLink == null) {
            return; // We can't continue...
        }

        presenter = new EnergyLinkSetupPresenter(this);
        presenter.setListener(this);

        if (energyLink == null) {
            return; // We can't continue...
        }

        if (savedInstanceState != null) {
            // Really try to restore a saved state.
            DeviceParcel device = (DeviceParcel) MarshallableParcelable.fromBytes(savedInstanceState.getByteArray("nl.daldevio.state.bytes"));
            // If the saved bytes yield no parcel, parcel stays null and is rebuilt from the device
            // below.
            if (device != null) {
                parcel = device;
            }
        }

        // Parse the parcel info
        if (parcel == null) {
            parcel = new DeviceParcel();

            // Model specific
            EnergyLink.EnergyLinkPort energyLinkPort = energyLink.getPort(1);
            parcel.setPrimaryPortType(energyLinkPort.getType());
            parcel.setOffset(energyLinkPort.getCValue());

            energyLinkPort = energyLink.getPort(2);
            parcel.setSecondaryPortType(energyLinkPort.getType());
            parcel.setScale(energyLinkPort.getCValue());

            // Generieke info
            parcel.setAddress(energyLink.getCode());
            parcel.setThresholdOverride(energyLink.getWattPeak().intValue());
        }

        presenter.setDevice(parcel);
        populateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (parcel != null) {
            // Uses the same key that onActivityCreated reads when restoring.
            outState.putByteArray("nl.daldevio.state.bytes", parcel.toBytes());
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @Override
    protected void populateViews() {
        if (presenter != null) {
            presenter.populateScreen();
        }
    }

    @Override
    protected DeviceEditTask createEditTask() {
        // Changes the fragment's own EnergyLink instance rather than a copy.
        energyLink.setCode(parcel.getAddress());
        energyLink.setPort(1, EnergyLink.EnergyLinkPort.create(parcel.getPrimaryPortType().getName(), parcel.getOffset()));
        energyLink.setPort(2, EnergyLink.EnergyLinkPort.create(parcel.getSecondaryPortType().getName(), parcel.getScale()));

        // Alleen een opgegeven peak wordt ingesteld
        if (parcel.getThresholdOverride() != null && parcel.getThresholdOverride().intValue() != Integer.MIN_VALUE) {
            energyLink.setWattPeak(parcel.getThresholdOverride());
        }
        // Geen solar dan ook geen peak
        if (parcel.getPrimaryPortType() != EnergyLink.EnergyLinkPortType.Solar
                && parcel.getSecondaryPortType() != EnergyLink.EnergyLinkPortType.Solar) {
            energyLink.setWattPeak(Integer.MIN_VALUE);
        }

        return new EnergyLinkEditTask(this, energyLink);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.cancelRequest();
        }
    }

    @Override
    public void onDeviceUpdated() {
        // Refreshes the options menu whenever the presenter reports a change to the device.
        refreshOptionsMenu();
    }

    @Override
    protected String getProgressTitle() {
        return application.getString(R.string.pref_energylink_updating_title);
    }

    @Override
    protected String getProgressMessage() {
        return application.getString(R.string.pref_energylink_updating_message);
    }

    @Override
    protected String getSuccessMessage() {
        return application.getString(R.string.pref_energylink_updating_success);
    }

    @Override
    protected boolean canSave() {
        // A null or empty address blocks saving, as does a parcel that has not been built yet.
        return (parcel != null && parcel.getAddress() != null &&
                !"".equals(parcel.getAddress()));
    }
}
