/*
 * Receives the result of the meter readings request started by EnergyLinkReadingDetailsFragment.
 * It stores any returned readings in that fragment, redraws the fragment and clears the app's busy
 * flag.
 */
package nl.daldevio.android.device.energylink;

import nl.daldevio.android.api.TaskResult;
import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.energylink.EnergyLinkMeterReadingsRequest;
import nl.daldevio.library.io.response.EnergyLinkMeterReadingsResponse;

final class MeterReadingsCallback implements DeviceActionListener
{
	final EnergyLinkReadingDetailsFragment fragment;
	
	MeterReadingsCallback(EnergyLinkReadingDetailsFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onResult(DeviceActionRequest request, TaskResult result) {
		EnergyLinkMeterReadingsResponse response = ((EnergyLinkMeterReadingsRequest) request).getResponse();
		// With no response the fragment keeps its previous readings; it is still refreshed and the
		// busy flag is still cleared, so a request without a response does not leave the app busy.
		if (response != null)
		{
            fragment.readings = response.getReadings();
        }

		fragment.refreshReadings();
        fragment.app.setBusy(false);
	}
}
