/*
 * Converts a JSON array of sensor log rows into SensorLogEntry objects, then reverses their order.
 * Each entry holds a timestamp, a Sensor.State parsed from "status", and a sid that defaults to
 * -1. Any failing row aborts the whole response with InvalidResponseException after its stack
 * trace is printed.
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

import nl.daldevio.library.device.Sensor;
import nl.daldevio.library.device.SensorLogEntry;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONObject;

public class SensorLogResponse extends DaldeVioListResponse {
	private List<SensorLogEntry> entries;
	
	public SensorLogResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);
		
		entries = new ArrayList<SensorLogEntry>();
		
		try {
			for(int i=0; i<this.response.length(); i++) {
				JSONObject obj = this.response.getJSONObject(i);
				SensorLogEntry e = new SensorLogEntry();
				
				e.setTimestamp(parseDate(obj.getString("t")));
				e.setState(Sensor.State.fromString(obj.getString("status")));
				e.setSid(obj.optInt("sid", -1));
				entries.add(e);
			}
			
			// After reversal, the last row of the array is element 0.
			Collections.reverse(entries);
		}
		catch(Exception e) {
			e.printStackTrace();
			throw new InvalidResponseException(e);
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	private Date parseDate(String date) throws ParseException {
		// Expects seconds precision; a timestamp without the ":ss" part throws ParseException,
		// which the constructor turns into InvalidResponseException.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.parse(date);
	}
	
	public List<SensorLogEntry> getEntries() {
		return entries;
	}
}
