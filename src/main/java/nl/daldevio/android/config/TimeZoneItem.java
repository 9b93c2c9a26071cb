package nl.daldevio.android.config;

import java.io.Serializable;

import org.a.a.c_2;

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
		return (org.a.a.g.a(this.zoneId)).c(c_2.a().c()) / 1000;
	}
	
	public final org.a.a.g getZone(){
		return org.a.a.g.a(this.zoneId);
	}
	
	@Override
	public final String toString()
	{
		return this.name;
	}

}
