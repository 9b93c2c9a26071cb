/*
 * Presents one awareness device as a list row: the device name as title, an icon resource chosen
 * by subtype, and a subtitle with its state and, in some cases, its timestamp. The static helpers
 * turn a subtype and state, or a lock log entry, into localized text through the application's
 * string resources. They are public and static and need no row instance.
 */
package nl.daldevio.android.device.sensor;

import nl.daldevio.android.R;
import nl.daldevio.android.application.DaldeVioApplication;
import nl.daldevio.android.device.DeviceHolder;
import nl.daldevio.android.list.rows2.BasicRow;
import nl.daldevio.android.util.SubTextFormatter;
import nl.daldevio.library.device.Awareness;
import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SubType;
import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.loxx.LoxxSensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.swtch.SwitchType;

public class SensorListItem extends BasicRow implements DeviceHolder {
	private static final String TAG = "v";
	/**
	 * Fetched once when the class loads; used here only to look up string resources.
	 */
	private static DaldeVioApplication application = DaldeVioApplication.getInstance();

	private Awareness awareness;

	public SensorListItem(Awareness awareness) {
		this.awareness = awareness;
	}

	@Override
	public DaldeVioDevice getDevice() {
		// Throws ClassCastException if the awareness object is not also a DaldeVioDevice.
		return (DaldeVioDevice) awareness;
	}

	@Override
	public String getTitle() {

		return ((DaldeVioDevice) awareness).getName();
	}

	/**
	 * Returns a drawable resource id for the subtype, with Smoke and Smoke868 sharing one icon; 0
	 * means no icon, which covers a null or unlisted subtype.
	 */
	@Override
	public int getPosition() {
		System.out.println("Device: "+awareness);
		if(awareness.getSubType()!=null){
			if(awareness.getSubType() == Sensor.SensorType.Contact)
				return R.drawable.ic_list_contact;
			if(awareness.getSubType() == Sensor.SensorType.Doorbell)
				return R.drawable.ic_list_doorbell;
			if(awareness.getSubType() == Sensor.SensorType.Motion)
				return R.drawable.ic_list_motion;
			if(awareness.getSubType() == Sensor.SensorType.Smoke || awareness.getSubType() == Sensor.SensorType.Smoke868)
				return R.drawable.ic_list_smoke;
			if(awareness.getSubType() == Sensor.SensorType.Contact868)
				return R.drawable.ic_list_contact868;
			if(awareness.getSubType() == Sensor.SensorType.LightIntensity)
				return R.drawable.ic_list_light;
			if(awareness.getSubType() == SwitchType.Loxx)
				return R.drawable.ic_list_loxx;
			if(awareness.getSubType() == Sensor.SensorType.Leakage)
				return R.drawable.ic_list_leakage;
			if(awareness.getSubType() == Sensor.SensorType.Remote)
				return R.drawable.ic_list_remote;
		}
		return 0;
	}

	/**
	 * Contact, Contact868 and Loxx read Active as open and anything else as closed, while Loxx
	 * also reads Active2 as unlocked. Doorbell and Motion ignore the state. Smoke falls back to
	 * tested but Smoke868 to ok. Any other subtype, null included, gives the unknown text.
	 */
	public static String describeState(SubType subType, Sensor.State state)
	{
		int resource = R.string.closed;
		if(subType == Sensor.SensorType.Contact) {
			if(state == Sensor.State.Active) {
				resource =  R.string.open;
			} else {
				resource = R.string.closed;
			}
		} else if(subType == Sensor.SensorType.Doorbell) {
			resource =  R.string.ringing;

		} else if(subType == Sensor.SensorType.Motion) {
			resource =  R.string.motion;

		} else if(subType == Sensor.SensorType.Smoke) {
			if(state == Sensor.State.Active) {
				resource =  R.string.detected;
			} else {
				resource =  R.string.tested;
			}
		} else if(subType == Sensor.SensorType.Smoke868) {
			if(state == Sensor.State.Active) {
				resource =  R.string.detected;
			} else {
				resource =  R.string.ok;
			}
		} else if(subType == Sensor.SensorType.LightIntensity) {
			if(state == Sensor.State.Active) {
				resource =  R.string.dark;
			} else {
				resource =  R.string.light;
			}
		} else if(subType == Sensor.SensorType.Leakage) {
			if(state == Sensor.State.Active) {
				resource =  R.string.leak_state_detected;
			} else {
				resource =  R.string.ok;
			}
		} else if(subType == Sensor.SensorType.Contact868) {
			if(state == Sensor.State.Active) {
				resource =  R.string.open;
			} else {
				resource =  R.string.closed;
			}
		} else if(subType == SwitchType.Loxx) {
			if(state == Sensor.State.Active) {
				resource =  R.string.open;
			} else if(state == Sensor.State.Active2) {
				resource =  R.string.unlocked;
			} else {
				resource =  R.string.closed;
			}
		} else {
			resource = R.string.unknown;
		}
		return application.getString(resource);
	}

	/**
	 * Builds text from the entry's event and mode, returning an empty string when no case matches,
	 * for example a Close event in OneNight mode. A Mode event needs a non-null mode, because
	 * switching on null throws.
	 */
	public static String describeLogEntry(LoxxSensorLogEntry entry) {
		String argument = "";
		LoxxSensorLogEntry.LoxxEvent event = entry.getEvent();
		LoxxStance mode = entry.getMode();
		entry.getSource();

		if(event == LoxxSensorLogEntry.LoxxEvent.Mode) {
			switch (mode) {
				case Day:
					argument += application.getString(R.string.log_loxx_day);
					break;
				case Night:
					argument += application.getString(R.string.log_loxx_night);
					break;
				case OneNight:
					argument += application.getString(R.string.log_loxx_onenight);
					break;
				case Knock:
					argument += application.getString(R.string.log_loxx_knock);
					break;
				default:
					break;
			}
		} else if(event == LoxxSensorLogEntry.LoxxEvent.Open) {
			argument += application.getString(R.string.log_loxx_unlocked_opened);
		} else if (event == LoxxSensorLogEntry.LoxxEvent.Close) {
			if(mode == LoxxStance.Day) {
				argument += application.getString(R.string.log_loxx_closed_locked_day);
			} else if(mode == LoxxStance.Knock) {
				argument += application.getString(R.string.log_loxx_closed_locked_knock);
			} else if(mode == LoxxStance.Night) {
				argument += application.getString(R.string.log_loxx_closed_locked_night);
			}
		}
		return argument;
	}


	@Override
	public final CharSequence getSubtitle() {
		String newMeasurementValue;

		// An Unknown state shows only the waiting text, with no timestamp.
		if(awareness.getState() == Sensor.State.Unknown) {
			newMeasurementValue = application.getString(R.string.waiting);
			return SubTextFormatter.formatSubtitle(newMeasurementValue);
		} else {
			// Since && binds tighter than ||, the timestamp is appended when it is non-empty,
			// unless the device is a Smoke868 or Leakage sensor in the Inactive state. Example: an
			// inactive Leakage sensor shows just ok, while an active one shows the leak text, then
			// " @ " and the timestamp. getTimestamp() must not return null.
			if(!awareness.getTimestamp().isEmpty() && (awareness.getSubType() != Sensor.SensorType.Smoke868 && awareness.getSubType() != Sensor.SensorType.Leakage || !Sensor.State.Inactive.equals(awareness.getState())))
			{
				newMeasurementValue = describeState(awareness.getSubType(),awareness.getState());
				return SubTextFormatter.formatTitled(newMeasurementValue, " @ " + awareness.getTimestamp());

			} else {
				newMeasurementValue = describeState(awareness.getSubType(),awareness.getState());
				return SubTextFormatter.formatSubtitle(newMeasurementValue);
			}
		}
	}

}
