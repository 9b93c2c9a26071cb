package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerEditRequest;

/**
 * Timer edit request that accepts any DaldeVioDevice and appends the timer's colour values to the
 * URL.
 */
public class HueSwitchTimerEditRequest extends TimerEditRequest {

	/**
	 * Constructor
	 * @param connectionInfo		- Connection Info
	 * @param device 				- The Hue Switch/Dimmer that has the timer to be edited.
	 * @param timer					- The Switch Timer to edit.
	 */
	public HueSwitchTimerEditRequest(ConnectionInfo connectionInfo, DaldeVioDevice device, SwitchTimer timer) {
		super(connectionInfo, device, timer);
	}

	@Override
	protected String getUrl() {
		// Uses the same slash-separated suffix as HueSwitchTimerAddRequest. For example, hue 100,
		// sat 200 and bri 150 give "/100/200/150".
		return super.getUrl() + "/" + getTimer().getHue() + "/" + getTimer().getSat() + "/" + getTimer().getBri();
	}

}
