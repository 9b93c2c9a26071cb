/*
 * Sends a request that creates a trigger by encoding all of its settings as slash-separated
 * segments of the request path, and keeps the id that the reply returns. getUrl picks one of four
 * path layouts from the trigger's runtime type: time, device, preset or code. For device triggers
 * it calls convertTrigger to turn the threshold into the integer the path carries. execute reads
 * the reply as a DeviceAddResponse and stores its id, so getResponseId has a real value only after
 * execute returns without throwing.
 */
package nl.daldevio.library.io.request.alert4home;

import android.util.Log;

import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.IBasicDaldeVioRequest;
import nl.daldevio.library.io.request.generic.AuthenticatedDaldeVioRequest;
import nl.daldevio.library.io.response.DeviceAddResponse;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;
import nl.daldevio.library.util.Util;

public class TriggerAddRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {
	private Trigger trigger;
	/**
	 * Stays -1 until execute completes; if the request or the parsing of the reply throws, it
	 * keeps -1.
	 */
	private int responseId = -1;

	public TriggerAddRequest(ConnectionInfo connectionInfo, Trigger trigger) {
		super(connectionInfo);
		this.trigger = trigger;
	}

	@Override
	protected String getUrl() {
		// Every layout starts from the base URL plus "trigger/add/" and differs only in the
		// segments after it; day and preset lists are joined with commas by Util.commaSeperate.
		String url = super.getUrl() + "trigger/add/";
		
		if (this.trigger instanceof TimeTrigger) {
			TimeTrigger timeTrigger = (TimeTrigger) this.trigger;
			return url + "time/" + Util.convertTimerTriggerTime(timeTrigger) + "/"
					+ Util.commaSeperate(timeTrigger.getDays()) + "/"
					+ Util.commaSeperate(timeTrigger.getPresets());
		} else if (this.trigger instanceof DeviceTrigger) {
			DeviceTrigger deviceTrigger = (DeviceTrigger) this.trigger;
			// Device layout: sensor type value, sensor id, the check-on-start text directly
			// followed by the event value, then the converted threshold, start time, end time,
			// days and presets.
			return url + "device/" + deviceTrigger.getSensorType().getValue() + "/"
					+ deviceTrigger.getSensorId() + "/"
					+ Util.convertCheckOnStart(deviceTrigger.isCheckOnStart())
					+ deviceTrigger.getEvent().getValue() + "/" + convertTrigger() + "/"
					+ Util.convertTimer(deviceTrigger.getStartTime()) + "/"
					+ Util.convertTimer(deviceTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(deviceTrigger.getDays()) + "/"
					+ Util.commaSeperate(deviceTrigger.getPresets());
		} else if (this.trigger instanceof PresetTrigger) {
			PresetTrigger presetTrigger = (PresetTrigger) this.trigger;
			// Preset layout: the single preset, start time, end time and days, with no preset
			// list.
			return url + "preset/" + presetTrigger.getPreset() + "/"
					+ Util.convertTimer(presetTrigger.getStartTime()) + "/"
					+ Util.convertTimer(presetTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(presetTrigger.getDays());
		} else if (this.trigger instanceof CodeTrigger) {
			CodeTrigger codeTrigger = (CodeTrigger) this.trigger;
			return url + "code/" + codeTrigger.getCode() + "/" + codeTrigger.getCommand() + "/"
					+ Util.convertTimer(codeTrigger.getStartTime()) + "/"
					+ Util.convertTimer(codeTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(codeTrigger.getDays()) + "/"
					+ Util.commaSeperate(codeTrigger.getPresets());
		} else {
			// A trigger of any other type, or a null trigger (instanceof is false for null), gets
			// no path, and the method logs and returns null.
			Log.d("TriggerAddRequest", "Returning null");
		}
		return null;
	}
	
	@Override
	public void execute() throws ErrorInCloudResponseException,
			ErrorInResponseException, InvalidResponseException {
		DeviceAddResponse response = new DeviceAddResponse(executeRequest());
		// The new trigger's id is read from the add response's device id.
		this.responseId = response.getDeviceId();
	}
	
	public int getResponseId() {
		return this.responseId;
	}
	
	/**
	 * Called only from the DeviceTrigger branch of getUrl, so the cast holds there; on any other
	 * trigger type it would throw ClassCastException.
	 */
	private Integer convertTrigger() {
		DeviceTrigger deviceTrigger = (DeviceTrigger) this.trigger;
		NotificationSensorType sensorType = deviceTrigger.getSensorType();
		NotificationEvent event = deviceTrigger.getEvent();
		// Decimal thresholds are sent as tenths; -1 means no threshold
		Integer result;
		// Thermometer temperature thresholds, any wind, UV or rain meter threshold, and
		// energy-today thresholds are multiplied by ten and truncated by the int cast: 21.5
		// becomes 215, and 7.25 becomes 72 (72.5 truncated).
		if (sensorType == NotificationSensorType.Thermometer
				&& (event == NotificationEvent.TemperatureAbove || event == NotificationEvent.TemperatureBelow)) {
			result = (int) (deviceTrigger.getTrigger() * 10.0);
		} else if (sensorType == NotificationSensorType.WindMeter
				|| sensorType == NotificationSensorType.UvMeter
				|| sensorType == NotificationSensorType.RainMeter) {
			result = (int) ((deviceTrigger.getTrigger() * 10.0));
		} else if (sensorType == NotificationSensorType.EnergyMeter
				&& (event == NotificationEvent.EnergyTodayAbove || event == NotificationEvent.EnergyTodayBelow)) {
			result = (int) ((deviceTrigger.getTrigger() * 10.0));
		} else {
			// Other sensors and events send the threshold truncated to a whole number, and -1
			// gives null; the scaled branches above have no -1 check, so there -1 becomes -10.
			if (deviceTrigger.getTrigger() == -1)
				result = null;
			else
				result = (int) deviceTrigger.getTrigger();
		}

		return result;
		
	}
}
