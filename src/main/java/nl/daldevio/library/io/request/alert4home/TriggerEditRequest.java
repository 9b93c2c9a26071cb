/*
 * Builds and sends an authenticated request that edits an existing trigger, encoding its fields as
 * slash-separated path segments after "trigger/edit/{id}/". The segment layout is chosen by the
 * trigger's runtime subtype (time, device, preset or code), and device thresholds are encoded by
 * convertTrigger. After execute() parses the reply, getTrigger() returns the trigger from the
 * response, or the one passed in if the response held none.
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
import nl.daldevio.library.io.response.trigger.SingleTriggerResponse;
import nl.daldevio.library.notification.NotificationEvent;
import nl.daldevio.library.notification.NotificationSensorType;
import nl.daldevio.library.util.Util;

public class TriggerEditRequest extends AuthenticatedDaldeVioRequest implements IBasicDaldeVioRequest {
	private Trigger trigger;

	public TriggerEditRequest(ConnectionInfo connectionInfo, Trigger trigger) {
		super(connectionInfo);

		this.trigger = trigger;
	}

	@Override
	protected String getUrl() {
		// Segments are positional, so reordering any concatenation changes which value lands in
		// which path slot.
		if (this.trigger instanceof TimeTrigger) {
			TimeTrigger timeTrigger = (TimeTrigger) this.trigger;
			return super.getUrl() + "trigger/edit/" + timeTrigger.getId() + "/"
					+ Util.convertTimerTriggerTime(timeTrigger) + "/"
					+ Util.commaSeperate(timeTrigger.getDays()) + "/"
					+ Util.commaSeperate(timeTrigger.getPresets());
		} else if (this.trigger instanceof DeviceTrigger) {
			DeviceTrigger deviceTrigger = (DeviceTrigger) this.trigger;
			// No slash follows the check-on-start segment, so its text runs straight into the
			// event value; a null threshold from convertTrigger is concatenated as the text
			// "null".
			return super.getUrl() + "trigger/edit/" + deviceTrigger.getId() + "/"
					+ deviceTrigger.getSensorType().getValue() + "/"
					+ deviceTrigger.getSensorId() + "/"
					+ Util.convertCheckOnStart(deviceTrigger.isCheckOnStart())
					+ deviceTrigger.getEvent().getValue() + "/" + convertTrigger() + "/"
					+ Util.convertTimer(deviceTrigger.getStartTime()) + "/"
					+ Util.convertTimer(deviceTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(deviceTrigger.getDays()) + "/"
					+ Util.commaSeperate(deviceTrigger.getPresets());
		} else if (this.trigger instanceof PresetTrigger) {
			PresetTrigger presetTrigger = (PresetTrigger) this.trigger;
			return super.getUrl() + "trigger/edit/" + presetTrigger.getId() + "/"
					+ presetTrigger.getPreset() + "/"
					+ Util.convertTimer(presetTrigger.getStartTime()) + "/"
					+ Util.convertTimer(presetTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(presetTrigger.getDays());
		} else if (this.trigger instanceof CodeTrigger) {
			CodeTrigger codeTrigger = (CodeTrigger) this.trigger;
			return super.getUrl() + "trigger/edit/" + codeTrigger.getId() + "/"
					+ codeTrigger.getCode() + "/" + codeTrigger.getCommand() + "/"
					+ Util.convertTimer(codeTrigger.getStartTime()) + "/"
					+ Util.convertTimer(codeTrigger.getEndTime()) + "/"
					+ Util.commaSeperate(codeTrigger.getDays()) + "/"
					+ Util.commaSeperate(codeTrigger.getPresets());
		}
		// Reached when no subtype matches, including a null trigger, since instanceof is false for
		// null.
		Log.d("TriggerEditRequest", "returning null url");
		return null;
	}

	@Override
	public void execute() throws ErrorInCloudResponseException,
			ErrorInResponseException, InvalidResponseException {
		SingleTriggerResponse response = new SingleTriggerResponse(executeRequest());
		// Keeps the submitted trigger when the parsed response carries none.
		if (response.getTrigger() != null) {
			this.trigger = response.getTrigger();
		}
	}
	
	public Trigger getTrigger() {
		return this.trigger;
	}
	
	/**
	 * Only called from the DeviceTrigger branch of getUrl, so the cast holds there. Returns an
	 * Integer so that "no threshold" can be represented as null.
	 */
	private Integer convertTrigger() {
		DeviceTrigger deviceTrigger = (DeviceTrigger) this.trigger;
		NotificationSensorType sensorType = deviceTrigger.getSensorType();
		NotificationEvent event = deviceTrigger.getEvent();
		// Decimal thresholds are sent as tenths; -1 means no threshold
		Integer result;
		if (sensorType == NotificationSensorType.Thermometer
				&& (event == NotificationEvent.TemperatureAbove || event == NotificationEvent.TemperatureBelow)) {
			// Scales by ten and the cast truncates toward zero: 21.57 becomes 215.7, then 215;
			// -3.25 becomes -32.
			result = (int) (deviceTrigger.getTrigger() * 10.0);
		} else if (sensorType == NotificationSensorType.WindMeter
				|| sensorType == NotificationSensorType.UvMeter
				|| sensorType == NotificationSensorType.RainMeter) {
			result = (int) ((deviceTrigger.getTrigger() * 10.0));
		} else if (sensorType == NotificationSensorType.EnergyMeter
				&& (event == NotificationEvent.EnergyTodayAbove || event == NotificationEvent.EnergyTodayBelow)) {
			result = (int) ((deviceTrigger.getTrigger() * 10.0));
		} else {
			// The -1 sentinel is only checked in this branch; in the scaled branches above, -1
			// would become -10.
			if (deviceTrigger.getTrigger() == -1)
				result = null;
			else
				result = (int) deviceTrigger.getTrigger();
		}

		return result;
		
	}
}
