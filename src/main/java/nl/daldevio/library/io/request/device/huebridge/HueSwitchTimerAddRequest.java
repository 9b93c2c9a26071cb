package nl.daldevio.library.io.request.device.huebridge;

import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.device.TimerAddRequest;

/**
 * Timer add request whose URL ends with the timer's hue, sat and bri.
 */
public class HueSwitchTimerAddRequest extends TimerAddRequest {

	/**
	 * Constructor
	 * @param connectionInfo		- Connection Info
	 * @param _switch 				- The Hue Switch/Dimmer to add the timer to
	 * @param timer 				- The Switch Timer to add to the Switch/Dimmer
	 */
	public HueSwitchTimerAddRequest(ConnectionInfo connectionInfo, HueSwitch _switch, SwitchTimer timer) {
		super(connectionInfo, _switch, timer);
	}

	@Override
	protected String getUrl() {
		// Adds three slash-separated segments. For example, hue 100, sat 200 and bri 150 give
		// "/100/200/150".
		String suffix = "/" + getTimer().getHue() + "/" + getTimer().getSat() + "/" + getTimer().getBri();

		return super.getUrl() + suffix;
	}

}
