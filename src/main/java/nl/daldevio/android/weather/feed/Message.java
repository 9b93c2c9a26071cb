/*
 * Holds one feed entry as fields marked with Gson's @Expose, with helpers that URI-decode the text
 * fields and turn the "yes" sensor flags into booleans.
 */
package nl.daldevio.android.weather.feed;

import android.net.Uri;

import com.google.gson.annotations.Expose;

public class Message {
	@Expose
	 String has_thermometers;
	@Expose
	 String has_rainmeters;
	@Expose
	 String has_windmeters;
	@Expose
	 String has_uvmeters;
	@Expose
	 int id;
	@Expose
	 String place;
	@Expose
	 String name;
	@Expose
	 String message;
	@Expose
	 int score;
	@Expose
	 String  message_last_update;
	
	
	/**
	 * Returns an empty string when no message text is present, so callers can trim() it.
	 */
	public String getMessageDecoded(){
		if(message == null)
			return "";
		
		return Uri.decode(message);
	}

	/**
	 * Compares with case-sensitive equals, while the three other sensor checks ignore case.
	 */
	public boolean hasThermometers() {
		return has_thermometers.equals("yes");
	}
	public boolean hasUVMeters() {
		return has_uvmeters.equalsIgnoreCase("yes");
	}
	public boolean hasWindmeters() {
		return has_windmeters.equalsIgnoreCase("yes");
	}
	public boolean hasRainmeters() {
		return has_rainmeters.equalsIgnoreCase("yes");
	}
	public String getplaceNameDecoded() {
		return Uri.decode(place);
	}
}
