/*
 * Converts a JSON array of Loxx sensor log rows into LoxxSensorLogEntry objects, then reverses the
 * list. The timestamp, event, mode and source are required and go through their own lookup
 * helpers, while sid defaults to -1. Any exception in any row, including a date ParseException,
 * aborts the whole response with InvalidResponseException.
 */
package nl.daldevio.library.io.response;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxSensorLogEntry;
import nl.daldevio.library.device.loxx.LoxxStance;
import nl.daldevio.library.device.sensor.EventSource;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONObject;

public class LoxxSensorLogResponse extends DaldeVioListResponse {
	private List<SensorLogEntry> entries;
	
	public LoxxSensorLogResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		entries = new ArrayList<SensorLogEntry>();
		
		try {
			// All rows share one try block, so a single bad row discards the whole list rather
			// than being skipped.
			for(int i=0; i<this.response.length(); i++) {
				JSONObject obj = this.response.getJSONObject(i);
				LoxxSensorLogEntry e = new LoxxSensorLogEntry();

				e.setTimestamp(parseDate(obj.getString("t")));
				e.setSid(obj.optInt("sid", -1));
				e.setEvent(LoxxSensorLogEntry.LoxxEvent.fromString(obj.getString("e")));
				e.setMode(LoxxStance.getModeByValue(obj.getString("m")));
				e.setSource(EventSource.fromString(obj.getString("s")));
				entries.add(e);
			}
			
			// Reversal turns array order around, so rows [a, b, c] are returned as [c, b, a].
			Collections.reverse(entries);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new InvalidResponseException(e);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private Date parseDate(String date) throws ParseException {
		// A fresh SimpleDateFormat is built on each call because instances keep mutable state
		// while parsing. It parses in the default time zone.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.parse(date);
	}
	
	public List<SensorLogEntry> getEntries() {
		return entries;
	}
}
