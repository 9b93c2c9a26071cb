/*
 * Add-device screen for an energy link, whose settings live in a DeviceParcel held by a presenter.
 * On start the parcel is restored from saved state bytes, or a new one is made with both port
 * types set to None. Saving turns the parcel into an EnergyLink add request sent through a
 * DeviceAddTask. The presenter reports each device change through onDeviceUpdated, and its pending
 * request is cancelled when the fragment stops.
 */
package nl.daldevio.android.device.energylink;

import android.os.Bundle;

import nl.daldevio.android.R;
import nl.daldevio.android.adddevice.form.DeviceAddTask;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.AbstractDeviceAddFragment;
import nl.daldevio.android.device.DeviceParcel;
import nl.daldevio.android.parcel.MarshallableParcelable;
import nl.daldevio.library.device.EnergyLink;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkAddRequest;

public final class EnergyLinkAddFragment
  extends AbstractDeviceAddFragment
  implements EnergyLinkSetupPresenter.DeviceUpdateListener
{
  private DaldeVioApplication application = DaldeVioApplication.getInstance();
  private EnergyLinkSetupPresenter presenter;

  @Override
  public final void onActivityCreated(Bundle paramBundle)
  {
    DeviceParcel localDeviceParcel = null;
    // The presenter and its device are prepared before super.onActivityCreated, so they are ready
    // before the base class handles the call.
    this.presenter = new EnergyLinkSetupPresenter(this);
    this.presenter.setListener(this);
    if (paramBundle != null)
    {
      // The saved state holds the parcel as bytes under this key; a result of null falls through
      // to a new parcel.
      localDeviceParcel = (DeviceParcel)MarshallableParcelable.fromBytes(paramBundle.getByteArray("nl.daldevio.state.bytes"));
    }
    if (localDeviceParcel == null)
    {
      // A new device starts with no port type chosen on either port.
      localDeviceParcel = new DeviceParcel();
      localDeviceParcel.setPrimaryPortType(EnergyLink.EnergyLinkPortType.None);
      localDeviceParcel.setSecondaryPortType(EnergyLink.EnergyLinkPortType.None);
    }
    this.presenter.setDevice(localDeviceParcel);
    super.onActivityCreated(paramBundle);
  }

  @Override
  protected final DeviceAddTask createSaveTask()
  {
    EnergyLink localEnergyLink = new EnergyLink();
    DeviceParcel localDeviceParcel = this.presenter.getDevice();
    localEnergyLink.setCode(localDeviceParcel.getAddress());
    // Port 1 takes the primary type with the offset, and port 2 takes the secondary type with the
    // scale.
    localEnergyLink.setPort(1, EnergyLink.EnergyLinkPort.create(localDeviceParcel.getPrimaryPortType().getName(), localDeviceParcel.getOffset()));
    localEnergyLink.setPort(2, EnergyLink.EnergyLinkPort.create(localDeviceParcel.getSecondaryPortType().getName(), localDeviceParcel.getScale()));
    return new DeviceAddTask(this, new EnergyLinkAddRequest(this.application.getConnectionInfo(), localEnergyLink));
  }

  @Override
  public final void onCreatePreferences(Bundle paramBundle, String paramString)
  {
  }

  @Override
  protected final String getProgressMessage()
  {
    return getString(R.string.pref_energylink_adding_message);
  }

  @Override
  protected final String getProgressTitle()
  {
    return getString(R.string.pref_energylink_adding_title);
  }

  @Override
  protected final String getSuccessMessage()
  {
    return getString(R.string.pref_energylink_adding_success);
  }

  @Override
  protected final int getTitleResId()
  {
    return R.string.pref_add_energylink;
  }

  @Override
  protected final void initViews()
  {
    this.presenter.populateScreen();
  }

  @Override
  protected final boolean isSaveEnabled()
  {
    // Saving stays disabled while the address is null or empty.
    return (this.presenter.getDevice().getAddress() != null) && (this.presenter.getDevice().getAddress().length() > 0);
  }

  @Override
  public final void onDeviceUpdated()
  {
    // Refreshes the screen's options each time the presenter reports a change to the device.
    reloadOptions();
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    // Cancels any request the presenter still has running once the fragment is no longer visible.
    this.presenter.cancelRequest();
  }
}
