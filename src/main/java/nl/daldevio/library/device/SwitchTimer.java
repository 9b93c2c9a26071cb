/*
 * Holds one switch timer: the target device, action, trigger, time, day list, minute offset,
 * active flag and colour values, with string helpers for the days and the offset. setDevice builds
 * a bare device object of the requested type that carries only the id. The other members store and
 * return values as given; nothing here checks them against each other.
 */
package nl.daldevio.library.device;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.device.generic.DaldeVioDevice;
import nl.daldevio.library.device.smartledlight.Smart2ChLedLight;
import nl.daldevio.library.hue.HueSwitch;

public class SwitchTimer 
{
	private int id = 0;
	private String action = null;
	private Trigger trigger = null;
	private String time = null;
	private int offsetMinutes = 0;
	/**
	 * Starts empty, not null. setDays stores the caller's list itself rather than a copy, so later
	 * changes to that list show up here. A null list makes getDaysString and toString throw
	 * NullPointerException.
	 */
	private List<Integer> days = new ArrayList<Integer>();
	private DaldeVioDevice device;
	private boolean active = false;
	private boolean parseError = false; // Indicator if errors were present while parsing.
	
	private int hue, colorTemp;
	private int sat, bri;

	public enum Trigger
	{
		Sunset,
		Sunrise,
		OnTime
	}
	
	/**
	 * Set the switch timer id, can be used to identify the switch timer
	 * @param id the switch timer id
	 */
	public void setId(int id) 
	{
		this.id = id;
	}

	public int getId() 
	{
		return id;
	}
	
	/**
	 * Maps each handled DeviceType to a new device object. Switch and Dimmer get dimmerId and an
	 * empty name, and the other types use no-argument constructors. Any other type, including
	 * null, throws RuntimeException and leaves the previous device in place.
	 */
	@SuppressWarnings("deprecation")
	public void setDevice(DeviceType type, int dimmerId)
	{
		if (type == DeviceType.Switch)
		{
			device = new Switch(dimmerId, "");
		}
		else if (type == DeviceType.Dimmer)
		{
			device = new Dimmer(dimmerId, "", 0);
		}
		else if (type == DeviceType.Scene)
		{
			device = new Scene();
		}
		else if (type == DeviceType.Somfy)
		{
			device = new Somfy();
		}
		else if (type == DeviceType.AsunSwitch)
		{
			device = new AsunSwitch();
		}
		else if (type == DeviceType.HueSwitch)
		{
			device = new HueSwitch();
		}
		else if (type == DeviceType.Virtual)
		{
			device = new VirtualSwitch();
		}
		else if (type == DeviceType.Loxx)
		{
			device = new Loxx();
		}
		else if (type == DeviceType.RadiatorValve)
		{
			device = new RadiatorValve();
		}
		else if (type == DeviceType.Brel)
		{
			device = new Brel();
		}
		else if (type == DeviceType.Smart2chLedLight)
		{
			device = new Smart2ChLedLight();
		}
		else
		{
			throw new RuntimeException("Unhandled device type.");
		}
		
		// Runs after every branch, so the no-argument devices also carry the id; for Switch and
		// Dimmer it sets the id again after the constructor.
		device.setId(dimmerId);
	}

	public DaldeVioDevice getDevice()
	{
		return device;
	}

	public void setAction(String action) 
	{
		this.action = action;
	}

	public String getAction() 
	{
		return action;
	}

	public void setTrigger(Trigger trigger) 
	{
		this.trigger = trigger;
	}

	public Trigger getTrigger() 
	{
		return trigger;
	}
	
	public void setOffsetMinutes(int minutes) 
	{
		this.offsetMinutes = minutes;
	}

	public int getOffsetMinutes() 
	{
		return offsetMinutes;
	}
	
	public void setTime(String time) 
	{
		this.time = time;
	}

	public String getTime() 
	{
		return time;
	}

	public void setDays(List<Integer> days) 
	{
		this.days = days;
	}

	public List<Integer> getDays() 
	{
		return days;
	}

	public void setActive(boolean active) 
	{
		this.active = active;
	}


	public boolean isActive() 
	{
		return active;
	}
	
	/**
	 * Concatenates the day numbers with no separator, e.g. days [1, 3, 5] give "135"; an empty
	 * list gives an empty string.
	 */
	public String getDaysString()
	{
		StringBuilder builder = new StringBuilder();
		
		for (Integer item : days)
		{
			builder.append(item);
		}
		
		return builder.toString();
	}

	/**
	 * Always yields a sign: 15 gives "+15" and 0 gives "+0", while -30 gives "-30" because the
	 * minus comes from the number itself.
	 */
	public String getOffsetString()
	{
		StringBuilder builder = new StringBuilder();
		
		if (offsetMinutes >= 0)
		{
			builder.append("+");
			builder.append(offsetMinutes);
		}
		else
		{
			builder.append(offsetMinutes);
		}
		
		return builder.toString();
	}

	public int getHue() 
	{
		return hue;
	}

	public void setHue(int hue) 
	{
		this.hue = hue;
	}

	public int getSat() 
	{
		return sat;
	}

	public void setSat(int sat) 
	{
		this.sat = sat;
	}

	public int getBri() 
	{
		return bri;
	}

	public void setBri(int bri) 
	{
		this.bri = bri;
	}
	
	public void setParseError(boolean parseError)
	{
		this.parseError = parseError;
	}
	
	public boolean isParseError()
	{
		return parseError;
	}

	public int getColorTemp() 
	{
		return colorTemp;
	}

	public void setColorTemp(int colorTemp) 
	{
		this.colorTemp = colorTemp;
	}
	
	/**
	 * Create a string with the contents of this object.
	 */
	@Override
	public String toString()
	{
		return getClass().getSimpleName() + " { id=" + id + ", action=" + action + ", trigger=" + trigger + ", time=" + time + ", offset=" + offsetMinutes + ", days=" + days.toString() + ", active=" + active + " hue: " + hue + " sat: " + sat + " bri: " + bri + "}";
	}
}
