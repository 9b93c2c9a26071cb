/*
 * Turns alert4home triggers and notification actions into what the Android UI and other components
 * consume: icons, styled sentences, parcels and broadcasts. Device lookups all follow one pattern:
 * a blank device of the matching class gets only the referenced ID, and is then located in the
 * application's shared device list with indexOf, so matching depends on the device classes'
 * equals. removeDeviceReferences edits the application's shared trigger list and each trigger's
 * action list in place. The text helpers read string resources from the application singleton and
 * wrap their results in spans built from HTML, with the colours fixed in the markup.
 */
package nl.daldevio.android.alert4home;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.loxx.LoxxLockMode;
import nl.daldevio.android.util.TextHelper;
import nl.daldevio.library.alert4home.CodeTrigger;
import nl.daldevio.library.alert4home.DeviceTrigger;
import nl.daldevio.library.alert4home.PresetTrigger;
import nl.daldevio.library.alert4home.TimeTrigger;
import nl.daldevio.library.alert4home.Trigger;
import nl.daldevio.library.device.AsunSwitch;
import nl.daldevio.library.device.Brel;
import nl.daldevio.library.device.Dimmer;
import nl.daldevio.library.device.DimmerSocket;
import nl.daldevio.library.device.EnergyMeter;
import nl.daldevio.library.device.EnergySocket;
import nl.daldevio.library.device.HeatLink;
import nl.daldevio.library.device.Loxx;
import nl.daldevio.library.device.RadiatorValve;
import nl.daldevio.library.device.RainMeter;
import nl.daldevio.library.device.Scene;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.Somfy;
import nl.daldevio.library.device.Switch;
import nl.daldevio.library.device.SwitchTimer;
import nl.daldevio.library.device.Thermometer;
import nl.daldevio.library.device.UvMeter;
import nl.daldevio.library.device.WindMeter;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.device.smartledlight.Smart5ChLedLight;
import nl.daldevio.library.hue.HueSwitch;
import nl.daldevio.library.notification.NotificationAction;
import nl.daldevio.library.notification.NotificationAction.Type;

/**
 * Has only static members and keeps no state of its own; methods that need devices, triggers or
 * strings get them from DaldeVioApplication.getInstance().
 */
public final class TriggerHelper
{
	/**
	 * Get the device for the given trigger if the trigger is a DeviceTrigger
	 * 
	 * @param trigger the trigger to find the device for
	 * @return the found device, or null if the trigger is no DeviceTrigger or the device was not found
	 */
	public static DaldeVioDevice getTriggerDevice(Trigger trigger)
	{
		if (trigger instanceof DeviceTrigger)
		{
			// Builds a probe device that carries only the trigger's sensor ID; it exists only to
			// be matched against the real devices by equals.
			DaldeVioDevice device = createDeviceForTrigger((DeviceTrigger)trigger);
			
			// A null device list means no lookup is possible, so the method returns null instead
			// of calling indexOf on it.
			if (DaldeVioApplication.getInstance().getDevices()==null)
				return null;
			
			int index = DaldeVioApplication.getInstance().getDevices().indexOf(device);
			
			Log.d("DeviceTriggerHelper", "index of device "+device+" is "+index);
			
			// The returned object is the application's own device instance, with name and state,
			// not the probe built above.
			if (index >= 0)
			{
				return DaldeVioApplication.getInstance().getDevices().get(index);
			}
		}
		
		return null;
	}
	
	/**
	 * Convert a trigger to a parcel
	 * 
	 * @param trigger the trigger to convert
	 * @return the parcel, or null if the trigger could not be converted
	 */
	public static Parcelable toParcel(Trigger trigger)
	{
		if (trigger != null)
		{
			// Each case casts on the strength of getType(), so a trigger's type value must match
			// its runtime class or a ClassCastException follows.
			switch(trigger.getType())
			{
				case Device:
					return new DeviceTriggerParcel((DeviceTrigger)trigger);
				case Time:
					return new TimeTriggerParcel((TimeTrigger)trigger);
				case Preset:
					return new PresetTriggerParcel((PresetTrigger)trigger);
				case Code:
					return new CodeTriggerParcel((CodeTrigger)trigger);
				// Types without a parcel class fall through to null, as does a null trigger.
				default:
					break;
			}
		}

		return null;
	}

	/**
	 * Broadcast a trigger updated intent
	 * 
	 * @param context the context to send the broadcast from
	 * @param trigger the trigger that was updated
	 * @param source the source of the update
	 */
	public static void broadcastTriggerUpdate(Context context, Trigger trigger, String source)
	{
		Intent intent = new Intent("nl.daldevio.android.alert4home.TRIGGERUPDATED");
		// May be null for a null or unsupported trigger, in which case the broadcast still goes
		// out with a null trigger extra.
		Parcelable parcelableTrigger = toParcel(trigger);

		// Send the trigger parcel
		intent.putExtra("nl.daldevio.android.alert4home.trigger", parcelableTrigger);
		intent.putExtra("nl.daldevio.android.alert4home.triggerupdate.source", source);
		// Receivers must filter on the same action string and read the same two extra keys used
		// above.
		context.sendBroadcast(intent);        	
	}

	/**
	 * Get the icon for a trigger
	 * 
	 * @param trigger the trigger to get the icon for
	 * @return the icon resource
	 */
	public static int getTriggerIconRes(Trigger trigger)
	{
		// A DeviceTrigger with a null sensor type skips this branch and also fails the
		// TimeTrigger, PresetTrigger and CodeTrigger checks, so it ends at the transparent icon at
		// the bottom.
		if (trigger instanceof DeviceTrigger && ((DeviceTrigger) trigger).getSensorType() != null)
		{
			DeviceTrigger deviceTrigger = (DeviceTrigger) trigger;

			switch (deviceTrigger.getSensorType())
			{
			// Sensor types without a dedicated icon get the transparent drawable, which keeps the
			// icon's layout slot without showing anything.
			default:
				return R.drawable.transparent;

			case Contact:
				return R.drawable.ic_action_contact;
			case Contact868:
				return R.drawable.ic_action_contact868;
			case Motion:
				return R.drawable.ic_action_motion;
			case Smoke:
			// Both smoke detector variants share one icon, while the two contact variants get
			// separate ones.
			case Smoke868:
				return R.drawable.ic_action_smoke;
			case Thermometer:
				return R.drawable.ic_action_thermometer;
			case Leakage:
				return R.drawable.ic_action_leakage;
			case Doorbell:
				return R.drawable.ic_action_doorbell;
			case LightIntensity:
				return R.drawable.ic_action_light;
			case EnergyMeter:
				return R.drawable.ic_action_wattcher;
			case WindMeter:
				return R.drawable.ic_action_windmeter;
			case RainMeter:
				return R.drawable.ic_action_rainmeter;
			case UvMeter:
				return R.drawable.ic_action_uvmeter;
			case Loxx:
				return R.drawable.ic_action_loxx;
			}
		}
		else if (trigger instanceof TimeTrigger)
		{
			return R.drawable.ic_action_timer;
		}
		else if (trigger instanceof PresetTrigger)
		{
			PresetTrigger preset = ((PresetTrigger) trigger);
			Preset presetCode = Preset.fromValue(preset.getPreset());
			try
			{
				// If presetCode is null, switching on it throws NullPointerException; the catch
				// below absorbs that and the method returns the generic preset icon.
				switch (presetCode)
				{
				default:
					return R.drawable.ic_action_preset;
				case Home:
					return R.drawable.ic_action_home;
				case Away:
					return R.drawable.ic_action_away;
				case Sleep:
					return R.drawable.ic_action_sleep;
				case Holliday:
					return R.drawable.ic_action_holiday;
				}
			}
			catch (Exception e)
			{
				// unknown preset, fall back to the generic icon
			}
			return R.drawable.ic_action_preset;
		}
		else if (trigger instanceof CodeTrigger)
		{
			return R.drawable.ic_action_trigger_code;
		}

		return R.drawable.transparent;
	}

	/**
	 * Get the switch timer text to show in a full sentence describing a trigger
	 * or action
	 * 
	 * @param switchTimer the switch timer trigger
	 * @param plainForm use the "on sunrise" form rather than the "is sunrise" form
	 * @return the text for the timer
	 */
	public static String getSwitchTimerText(SwitchTimer switchTimer, boolean plainForm)
	{
		String text;
		DaldeVioApplication app = DaldeVioApplication.getInstance();

		// OnTime timers show the clock time directly; every other trigger kind is read as an
		// offset in minutes from sunrise or sunset.
		if (switchTimer.getTrigger() == SwitchTimer.Trigger.OnTime)
		{
			if (plainForm)
				text = switchTimer.getTime();
			else
			{
				text = app.getString(R.string.is_time, switchTimer.getTime());
			}
		}
		else
		{
			// The sign is removed here and brought back by picking the before or after string: an
			// offset of -75 gives hours 1 and minutes 15, shown as "1:15" before the event.
			int hours = Math.abs(switchTimer.getOffsetMinutes()) / 60;
			int minutes = Math.abs(switchTimer.getOffsetMinutes()) % 60;

			if (switchTimer.getTrigger() == SwitchTimer.Trigger.Sunset)
			{
				if (switchTimer.getOffsetMinutes() == 0)
				{
					if (plainForm)
						text = app.getString(R.string.on_sunset);
					else
						text = app.getString(R.string.is_sunset);
				}
				else if (switchTimer.getOffsetMinutes() > 0)
				{
					// Offsets under an hour use the minutes string, for example 45; from 60 upward
					// the h:mm form is used, so 60 becomes "1:00".
					if (switchTimer.getOffsetMinutes() < 60)
					{
						String minStr = app.getString(R.string.mul_minutes, minutes);
						if (plainForm)
							text = app.getString(R.string.time_after_sunset, minStr);
						else
							text = app.getString(R.string.is_time_after_sunset, minStr);
					}
					else
					{
						String tmpMin = String.valueOf(minutes);
						// Pads the minutes to two digits, so an offset of 65 gives "1:05" rather
						// than "1:5".
						if (tmpMin.length() == 1)
							tmpMin = "0" + tmpMin;

						if (plainForm)
							text = app.getString(R.string.time_after_sunset, hours + ":" + tmpMin);
						else
							text = app.getString(R.string.is_time_after_sunset, hours + ":" + tmpMin);

					}
				}
				else
				{
					// Mirrors the positive branch: -59 still uses the minutes string, while -60 is
					// not greater than -60 and so gives "1:00".
					if (switchTimer.getOffsetMinutes() > -60)
					{
						String minStr = app.getString(R.string.mul_minutes, minutes);
						if (plainForm)
							text = app.getString(R.string.time_before_sunset, minStr);
						else
							text = app.getString(R.string.is_time_before_sunset, minStr);
					}
					else
					{
						String tmpMin = String.valueOf(minutes);

						if (tmpMin.length() == 1)
							tmpMin = "0" + tmpMin;

						if (plainForm)
							text = app.getString(R.string.time_before_sunset, hours + ":" + tmpMin);
						else
							text = app.getString(R.string.is_time_before_sunset, hours + ":" + tmpMin);
					}
				}
			}
			else if (switchTimer.getTrigger() == SwitchTimer.Trigger.Sunrise)
			{
				if (switchTimer.getOffsetMinutes() == 0)
				{
					if (plainForm)
						text = app.getString(R.string.on_sunrise);
					else
						text = app.getString(R.string.is_sunrise);
				}
				else if (switchTimer.getOffsetMinutes() > 0)
				{
					if (switchTimer.getOffsetMinutes() < 60)
					{
						String minStr = app.getString(R.string.mul_minutes, minutes);
						if (plainForm)
							text = app.getString(R.string.time_after_sunrise, minStr);
						else
							text = app.getString(R.string.is_time_after_sunrise, minStr);
					}
					else
					{
						String tmpMin = String.valueOf(minutes);
						if (tmpMin.length() == 1)
							tmpMin = "0" + tmpMin;

						if (plainForm)
							text = app.getString(R.string.time_after_sunrise, hours + ":" + tmpMin);
						else
							text = app.getString(R.string.is_time_after_sunrise, hours + ":" + tmpMin);

					}
				}
				else
				{
					if (switchTimer.getOffsetMinutes() > -60)
					{
						String minStr = app.getString(R.string.mul_minutes, minutes);
						if (plainForm)
							text = app.getString(R.string.time_before_sunrise, minStr);
						else
							text = app.getString(R.string.is_time_before_sunrise, minStr);
					}
					else
					{
						String tmpMin = String.valueOf(minutes);
						if (tmpMin.length() == 1)
							tmpMin = "0" + tmpMin;

						if (plainForm)
							text = app.getString(R.string.time_before_sunrise, hours + ":" + tmpMin);
						else
							text = app.getString(R.string.is_time_before_sunrise, hours + ":" + tmpMin);
					}
				}
			}
			else
			{
				// A trigger kind other than OnTime, Sunrise or Sunset yields an empty string.
				text = "";
			}
		}
		return text;
	}
	
	/**
	 * Get a nice string description of the notification action
	 * 
	 * @param action the action
	 * @return the string description
	 */
	public static Spanned getActionText(NotificationAction action)
	{
		DaldeVioApplication app = DaldeVioApplication.getInstance();
		String nameString = null;

		DaldeVioDevice actionDevice = null;

		// Code actions name a preset, and the action's numeric value holds the preset code,
		// truncated to int.
		if (action.getSensorType() == Type.Code)
		{
			nameString = app.getString(R.string.preset_x, Preset.getPresetName(Preset.fromValue((int) action.getValueDouble())));
		}
		else if (action.getSensorType() != null)
		{
			// Builds a probe device of the class matching the action's sensor type; the device ID
			// is set only after the switch, and only if a class was chosen.
			switch (action.getSensorType())
			{
			case Switch:
				actionDevice = new Switch();
				break;
			case Asun:
				actionDevice = new AsunSwitch();
				break;
			case Dimmer:
				actionDevice = new Dimmer();
				break;
			case Scene:
				actionDevice = new Scene();
				break;
			case Somfy:
				actionDevice = new Somfy();
				break;
			case HueSwitch:
				actionDevice = new HueSwitch();
				break;
			case RadiatorValve:
				actionDevice = new RadiatorValve();
				break;
			case Loxx:
				actionDevice = new Loxx();
				break;
			case Brel:
				actionDevice = new Brel();
				break;
			case HeatLink:
				actionDevice = new HeatLink();
				break;
			case DimmerSocket:
				actionDevice = new DimmerSocket();
				break;
			case SmartLEDLight:
				actionDevice = new Smart2ChLedLight();
				break;
			case Smart5ChLedLight:
				actionDevice = new Smart5ChLedLight();
				break;
			case EnergySocket:
				actionDevice = new EnergySocket();
				break;
			default:
				actionDevice = null;
				break;
			}

			if (actionDevice != null)
			{
				actionDevice.setId(action.getSensorId());

				// Unlike getTriggerDevice there is no null check on the device list here, so the
				// list must already be loaded when this is called.
				int index = DaldeVioApplication.getInstance().getDevices().indexOf(actionDevice);

				if (index >= 0)
				{
					actionDevice = DaldeVioApplication.getInstance().getDevices().get(index);
					nameString = actionDevice.getName();
				}
				else
				{
					// An action whose device is no longer present is treated like an unknown type,
					// which blanks the name below.
					actionDevice = null;
				}
			}
		}

		// Non-code actions without a matching device show an empty name, so the sentence starts
		// with the separating space and the action words.
		if (action.getSensorType() != Type.Code && actionDevice == null)
			nameString = "";

		String actionString = "";

		// Covers, roller shutters and blinds read 0 as down, 1 as up and any other value as the
		// favourite position.
		if (action.getSensorType() == Type.Somfy || action.getSensorType() == Type.Asun || action.getSensorType() == Type.Brel)
		{
			if (action.getValueDouble() == 0)
				actionString = app.getString(R.string.moves_down);
			else if (action.getValueDouble() == 1)
				actionString = app.getString(R.string.moves_up);
			else
				actionString = app.getString(R.string.moves_to_favorite);
		}
		else if (action.getSensorType() == Type.Loxx)
		{
			// The raw value is a lock-mode key that LoxxLockMode resolves to a display title.
			actionString = app.getString(R.string.action_changes_to_x, LoxxLockMode.fromKey(action.getValue()).getTitle());
		}
		else if (action.getSensorType() == Type.RadiatorValve)
		{
			actionString = app.getString(R.string.action_sets_to_x, action.getValue() + " °C");
		}
		else if (action.getSensorType() == Type.HeatLink)
		{
			actionString = app.getString(R.string.action_sets_to_x, action.getValue() + " °C");
		}
		else if (action.getSensorType() == Type.Dimmer)
		{
			if (action.getValueDouble() == 0)
				actionString = app.getString(R.string.action_turns_off);
			else
				actionString = app.getString(R.string.action_dims_to_x, action.getValue() + "%");
		}
		else if (action.getSensorType() == Type.HueSwitch || action.getSensorType() == Type.DimmerSocket || action.getSensorType() == Type.Smart5ChLedLight || action.getSensorType() == Type.SmartLEDLight)
		{
			// Light-type devices take brightness from getBri rather than from the action value;
			// zero brightness reads as turning off.
			if (action.getBri() == 0)
				actionString = app.getString(R.string.action_turns_off);
			else
				actionString = app.getString(R.string.action_dims_to_x, action.getBri() + "%");
		}
		else if (action.getSensorType() == Type.Code)
		{
			actionString = app.getString(R.string.activates);
		}
		else if (action.getValueDouble() == 0 || action.getValueDouble() == 1)
		{
			actionString = action.getValueDouble() == 1 ? app.getString(R.string.action_turns_on) : app.getString(R.string.action_turns_off);
		}

		// Joins the plain device name, a space and the highlighted action, for example a device
		// name followed by "turns on" in the accent colour.
		return (Spanned) TextUtils.concat(nameString, " ", highlightText(actionString));
	}
	
	/**
	 * Highlight a piece of text
	 * 
	 * @param text the text
	 * @return the highlighted text
	 */
	public static Spanned highlightText(CharSequence text)
	{
		// The text is joined into the markup as a string, so any spans already on the CharSequence
		// are dropped before Html.fromHtml parses it.
		return Html.fromHtml("<font color=\"#5A90E7\">"+text+"</font>");
	}
	
	/**
	 * Make the text grey
	 *  
	 * @param text the text
	 * @return the grey text
	 */
	public static Spanned normalText(CharSequence text)
	{
		// Same approach as highlightText, using the grey used for secondary text.
		return Html.fromHtml("<font color=\"#888888\">"+text+"</font>");
	}
	
	/**
	 * Make the text bold
	 *  
	 * @param text the text
	 * @return the bold text
	 */
	public static Spanned keywordText(CharSequence text)
	{
		return Html.fromHtml("<b>"+text+"</b>");
	}
	
	/**
	 * Make the text bold and grey
	 *  
	 * @param text the text
	 * @return the bold grey text
	 */
	public static Spanned inactiveKeywordText(CharSequence text)
	{
		// Nests the colour inside the bold tag so the result is both bold and grey.
		return Html.fromHtml("<b><font color=\"#888888\">"+text+"</font></b>");
	}
	
	/**
	 * Get the active presets for a trigger as an icon string
	 * 
	 * @param trigger the trigger
	 * @return the string with the preset icons
	 */
	public static CharSequence getPresetsText(Trigger trigger)
	{
		String str = "";
		// The preset list is read as Integer codes, and each one becomes a glyph preceded by a
		// space, so two presets give a four-character string such as " X Y" made of glyph
		// characters.
		for (int i = 0; i < trigger.getPresets().size(); i++)
		{
			str += " " + TextHelper.getModeGlyph(Preset.fromValue((Integer) trigger.getPresets().get(i)));
		}
		
		Spannable s = new SpannableString(str);
		TextHelper.getTypeface();
		// The glyphs only render correctly in the icon typeface, so the span covers the whole
		// string; with no presets the string is empty and the span is zero length.
		s.setSpan(new TextHelper.TypefaceSpan(TextHelper.getTypeface()), 0, str.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		
		return s;
	}
	
	/**
	 * Create the trigger device of the correct type and set the ID 
	 * 
	 * @param trigger the device trigger to create the device for
	 * @return the trigger device, or null if the type of trigger is not supported
	 */
	private static DaldeVioDevice createDeviceForTrigger(DeviceTrigger trigger)
	{
		if (trigger.getSensorType() == null)
			return null;

		DaldeVioDevice device = null;

		// The switch is on the device class the sensor type maps to, not on the sensor type
		// itself, so several sensor types can map to one class.
		switch (trigger.getSensorType().getDeviceType())
		{
		case Sensor:
			// Generic sensors need the inner sensor type in their constructor because one Sensor
			// class serves several kinds of hardware.
			device = new Sensor(trigger.getSensorType().getSensorType());
			break;
		case Thermometer:
			device = new Thermometer();
			break;
		case UvMeter:
			device = new UvMeter();
			break;
		case RainMeter:
			device = new RainMeter();
			break;
		case WindMeter:
			device = new WindMeter();
			break;
		case EnergyMeter:
			device = new EnergyMeter();
			break;
		case Loxx:
			device = new Loxx();
			break;
		// Unsupported device classes return null, which callers compare or look up without a
		// separate check.
		default:
			break;
		}

		if (device != null)
		{
			device.setId(trigger.getSensorId());
		}

		return device;
	}
	
	/**
	 * Remove all references to a device in triggers and actions
	 *  
	 * @param device the device to remove
	 */
	public static void removeDeviceReferences(DaldeVioDevice device)
	{
		DaldeVioApplication app = DaldeVioApplication.getInstance();

		if (app.getTriggers() == null)
			return;

		// Remove all references from the triggers and their actions

		List<Trigger> triggerCopy = new ArrayList<Trigger>(app.getTriggers());

		for (Trigger trigger : triggerCopy)
		{
			if (trigger instanceof DeviceTrigger)
			{
				// Uses the same probe-device equality as getTriggerDevice; a trigger watching the
				// removed device is dropped whole, and continue skips its actions.
				if (device.equals(createDeviceForTrigger((DeviceTrigger) trigger)))
				{
					app.getTriggers().remove(trigger);
					Log.d("REMOVE", "removed trigger");
					continue;
				}
			}

			DaldeVioDevice sensorDevice;
			// The same snapshot technique as above, applied to each surviving trigger's action
			// list.
			List<NotificationAction> actionsCopy = new ArrayList<NotificationAction>(trigger.getActions());

			for (NotificationAction action : actionsCopy)
			{

				sensorDevice = null;

				// Null actions and actions with unknown types leave sensorDevice null, and
				// device.equals(null) does not match them, so they are kept.
				if (action != null && action.getSensorType() != null)
				{
					switch (action.getSensorType())
					{
					case Switch:
						sensorDevice = new Switch();
						sensorDevice.setId(action.getSensorId());
						break;
					case Asun:
						sensorDevice = new AsunSwitch();
						sensorDevice.setId(action.getSensorId());
						break;
					case Dimmer:
						sensorDevice = new Dimmer();
						sensorDevice.setId(action.getSensorId());
						break;
					case Scene:
						sensorDevice = new Scene();
						sensorDevice.setId(action.getSensorId());
						break;
					case Somfy:
						sensorDevice = new Somfy();
						sensorDevice.setId(action.getSensorId());
						break;
					case HueSwitch:
						sensorDevice = new HueSwitch();
						sensorDevice.setId(action.getSensorId());
						break;
					case RadiatorValve:
						sensorDevice = new RadiatorValve();
						sensorDevice.setId(action.getSensorId());
						break;
					case Loxx:
						sensorDevice = new Loxx();
						sensorDevice.setId(action.getSensorId());
						break;
					case Brel:
						sensorDevice = new Brel();
						sensorDevice.setId(action.getSensorId());
						break;
					case HeatLink:
						sensorDevice = new HeatLink();
						sensorDevice.setId(action.getSensorId());
						break;
					case DimmerSocket:
						sensorDevice = new DimmerSocket();
						sensorDevice.setId(action.getSensorId());
						break;
					case SmartLEDLight:
						sensorDevice = new Smart2ChLedLight();
						sensorDevice.setId(action.getSensorId());
						break;
					case Smart5ChLedLight:
						sensorDevice = new Smart5ChLedLight();
						sensorDevice.setId(action.getSensorId());
						break;
					case EnergySocket:
						sensorDevice = new EnergySocket();
						sensorDevice.setId(action.getSensorId());
						break;
					default:
						break;
					}
				}

				// Only actions whose device matches are removed; the trigger remains even if this
				// leaves it with no actions.
				if (device.equals(sensorDevice))
				{
					trigger.getActions().remove(action);
					Log.d("REMOVE", "removed action");
				}
			}
		}

	}
	
	/**
	 * Get the day name for the specified day
	 * 
	 * @param day the day to get the name in the default locale for
	 * @return the name
	 */
	private static String getDayName(int day)
	{
		Locale locale = Locale.getDefault();
	    Calendar c = Calendar.getInstance();
	    // Only the day-of-week field is changed, so the display name reflects that weekday in the
	    // default locale.
	    c.set(Calendar.DAY_OF_WEEK, day);
	    String dayName = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, locale);
	    
	    // Compares ISO 639-2 three-letter codes, so any Dutch or French locale, whatever its
	    // country, gets all-lowercase day names.
	    if ("nld".equals(locale.getISO3Language()) || "fra".equals(locale.getISO3Language())) // proper Dutch and French days should not have a capital
	    {
	    	return dayName.toLowerCase();
	    }
	    else
	    {
	    	// Other locales are normalised to an initial capital, for example "MON" or "mon" both
	    	// become "Mon".
	    	return dayName.substring(0, 1).toUpperCase() + dayName.substring(1).toLowerCase();
	    }
	}
	
	/**
	 * Get string of the days of a repeat algorithm
	 * 
	 * @param days the list with indexes of days to repeat
	 * @param isRepeat true to use the "repeat every" form, false for the "every" form
	 * @return the string of days
	 */
	public static String getRepeatText(List<Integer> days, boolean isRepeat)
	{
		DaldeVioApplication app = DaldeVioApplication.getInstance();
		// The array starts with the resource day names, but each entry is then replaced with the
		// locale's short name; index 0 is Sunday and index 6 is Saturday.
		String[] DAY_NAMES = new String[] { app.getString(R.string.day_sunday), app.getString(R.string.day_monday), app.getString(R.string.day_tuesday), app.getString(R.string.day_wednesday), app.getString(R.string.day_thursday), app.getString(R.string.day_friday), app.getString(R.string.day_saturday) };
		DAY_NAMES[0] = getDayName(Calendar.SUNDAY);
		DAY_NAMES[1] = getDayName(Calendar.MONDAY);
		DAY_NAMES[2] = getDayName(Calendar.TUESDAY);
		DAY_NAMES[3] = getDayName(Calendar.WEDNESDAY);
		DAY_NAMES[4] = getDayName(Calendar.THURSDAY);
		DAY_NAMES[5] = getDayName(Calendar.FRIDAY);
		DAY_NAMES[6] = getDayName(Calendar.SATURDAY);

		String repeatText;

		// The shortcut cases compare list sizes, so they assume each day index appears only once.
		if (days.size() == 7)
		{
			repeatText = app.getString(isRepeat ? R.string.repeat_every_day : R.string.every_day);
		}
		else if (days.size() == 2 && days.contains(0) && days.contains(6))
		{
			repeatText = app.getString(isRepeat ? R.string.repeat_during_weekends : R.string.every_weekend);
		}
		else if (days.size() == 5 && !days.contains(0) && !days.contains(6))
		{
			repeatText = app.getString(isRepeat ? R.string.repeat_every_weekday : R.string.every_weekday);
		}
		else if (days.size() == 0 || days.size() == 1 && days.contains(7))
		{
			repeatText = app.getString(R.string.never_repeat);
		}
		else
		{
			List<String> textDays = new ArrayList<String>(7);
			StringBuilder builder = new StringBuilder();

			// Collects Monday to Saturday first and adds Sunday last, so the sentence follows a
			// week that starts on Monday.
			for (int i = 1; i < 7; i++)
			{
				if (days.contains(i))
					textDays.add(DAY_NAMES[i]);
			}

			if (days.contains(0))
				textDays.add(DAY_NAMES[0]);

			int count = 0;

			for (String dayName : textDays)
			{
				count++;
				// Adds " and " before the last name and ", " between the others; days {0, 1, 3}
				// give "Mon, Wed and Sun".
				if (builder.length() > 0)
					builder.append(count == textDays.size() ? " and " : ", ");

				builder.append(dayName);
			}

			// Splitting on " and " yields one part for a single day, or two parts, "Mon, Wed" and
			// "Sun", which feed the two-argument resource string.
			String[] selection = builder.toString().split(" and ");

			if (selection.length == 1)
				repeatText = app.getString(isRepeat ? R.string.repeat_every : R.string.every, builder);
			else
			{
				// The resource string receives the joined leading names and the final name
				// separately, so translations can place their own conjunction.
				repeatText = app.getString(isRepeat ? R.string.repeat_every_and : R.string.every_and, selection[0], selection[1]);
			}
		}

		return repeatText;

	}
}
