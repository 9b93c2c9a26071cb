/*
 * Sends dimmer level changes to the device while a seek bar is dragged, throttled to one request
 * per 500 ms, and sends a forced final level when the drag ends. lastChangeTime holds the earliest
 * moment the next unforced send may go out. pendingRelease is false from beginDrag until an end
 * call, and while it is false the application's updates stay paused. Callers call beginDrag, then
 * onSeekProgress for each change, then endDragListItem or endDragDimmer.
 */
package nl.daldevio.android.device.dimmer;

import android.widget.SeekBar;

import nl.daldevio.android.api.devices.action.DeviceActionListener;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHelper;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows.ListRow;
import nl.daldevio.library.device.DeviceType;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.request.device.DeviceActionRequest;
import nl.daldevio.library.io.request.device.prodimmer.ProDimmerSetRequest;
import nl.daldevio.library.io.request.device.swtch.SwitchDimRequest;

public final class DimmerLevelController {

	private final long updateDelayMillis = 500;

	private long lastChangeTime;
	/**
	 * True outside a drag, so any send made then also resumes paused updates.
	 */
	private boolean pendingRelease = true;


	private DaldeVioApplication app = DaldeVioApplication.getInstance();
	private DeviceActionListener deviceRequestHandler;


	public DimmerLevelController(DeviceActionListener deviceRequestHandler) {
		this.deviceRequestHandler = deviceRequestHandler;
	}


	public final void beginDrag() {
		lastChangeTime = System.currentTimeMillis();
		app.setUpdatesPaused(true);
		pendingRelease = false;
	}


	public final void onSeekProgress(ListRow listRow, SeekBar seek, boolean fromUser) {
		// Example: beginDrag at 1000 ms; progress at 1001 sends and moves the gate to 1501,
		// progress at 1200 is dropped, and progress at 1502 sends again. The gate moves even when
		// the row holds no Dimmer.
		if (lastChangeTime < System.currentTimeMillis() && fromUser) {
			if (listRow instanceof DeviceHolder && ((DeviceHolder) listRow).getDevice() instanceof Dimmer) {
				sendLevel(listRow, seek.getProgress(), false);
			}

			lastChangeTime = System.currentTimeMillis() + updateDelayMillis;
		}
	}


	public final void setDimLevel(Dimmer dimmer, int level) {
		if (lastChangeTime < System.currentTimeMillis()) {
			sendDimRequest(dimmer, level, false);
			lastChangeTime = System.currentTimeMillis() + updateDelayMillis;
		}
	}


	public final void endDragListItem(ListRow listRow, SeekBar seek) {
		if (listRow instanceof DeviceHolder && ((DeviceHolder) listRow).getDevice() instanceof Dimmer) {
			// Set before sending so that sendDimRequest resumes updates after this forced request.
			pendingRelease = true;
			sendLevel(listRow, seek.getProgress(), true);
		}
	}


	public final void endDragDimmer(Dimmer dimmer, SeekBar seek) {
		pendingRelease = true;
		sendDimRequest(dimmer, seek.getProgress(), true);
	}


	private void sendLevel(ListRow listRow, int level, boolean force) {
		if (listRow instanceof DeviceHolder) {
			sendDimRequest(((DeviceHolder) listRow).getDevice(), level, force);
		}
	}


	private void sendDimRequest(DaldeVioDevice device, int level, boolean force) {
		if (device instanceof Dimmer) {
			Dimmer dimmer = (Dimmer) device;

			// Throttle requests unless forced.
			if (lastChangeTime < System.currentTimeMillis() || force) {
				DeviceActionRequest deviceActionRequest;
				// DimmerSocket devices use the ProDimmer request; every other Dimmer uses the
				// switch dim request.
				if (dimmer.getDeviceType() == DeviceType.DimmerSocket) {
					deviceActionRequest = new ProDimmerSetRequest(app.getConnectionInfo(), dimmer, true, level);
				} else {
					deviceActionRequest = new SwitchDimRequest(app.getConnectionInfo(), dimmer, level);
				}
				deviceActionRequest.setMaxRetries(1);
				DeviceHelper.executeRequest(deviceRequestHandler, deviceActionRequest, false);
			}
			// Runs even when the send itself was throttled.
			if (pendingRelease) {
				app.setUpdatesPaused(false);
			}
		}
	}


	public final boolean isDimRequestPending(DeviceActionRequest deviceActionRequest) {
		if (deviceActionRequest instanceof SwitchDimRequest) {
			return pendingRelease;
		}
		return false;
	}
}
