/*
 * Serializable list entry pairing a display name with a Joda-Time zone id; toString returns the
 * name, so list displays show it.
 */
package nl.daldevio.android.config;

import java.io.Serializable;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public final class TimeZoneItem implements Serializable {
	
	private final String name;
	private final String zoneId;

	public TimeZoneItem(String name, String zoneId) {
		this.name = name;
		this.zoneId = zoneId;
	}

	public final String getName()
	{
		return this.name;
	}
	
	public final int getOffsetSeconds(){
		// Offset is taken at the current instant, so it follows daylight saving; milliseconds
		// divided by 1000, e.g. 3600000 gives 3600.
		return DateTimeZone.forID(this.zoneId).getOffset(DateTime.now().getMillis()) / 1000;
	}
	
	public final DateTimeZone getZone(){
		return DateTimeZone.forID(this.zoneId);
	}
	
	@Override
	public final String toString()
	{
		return this.name;
	}

}
