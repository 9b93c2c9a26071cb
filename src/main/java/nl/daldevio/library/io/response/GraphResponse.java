/*
 * Filters a JSON array of graph points down to those whose "t" field parses with the pattern
 * "yyyy-MM-dd HH:mm". It then replaces the parsed array with the filtered copy and exposes that as
 * a JSON string. getGraphData returns null when nothing survives, so an empty graph is distinct
 * from one with data.
 */
package nl.daldevio.library.io.response;

import android.util.Log;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphResponse extends DaldeVioListResponse {
	public GraphResponse() {
	}

	public GraphResponse(String response) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException {
		super(response);

		DateTime lastDateTime = null;
		DateTimeFormatter libFormatter = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm");
		JSONArray newArray = new JSONArray();

		// Keep only entries whose timestamp can be parsed
		for(int i=0; i<getResponse().length(); i++) {
			try {
				JSONObject obj = getResponse().getJSONObject(i);

				String dt = obj.getString("t");
				DateTime thisDateTime;
				try {
					thisDateTime = libFormatter.parseDateTime(dt);
				}
				catch(IllegalArgumentException e) {
					Log.d("GraphResponse", "Invalid date: "+dt);
					// A malformed timestamp drops only this entry. An entry with no "t" field
					// throws JSONException instead, and is also dropped after its stack trace is
					// printed.
					continue;
				}

				newArray.put(obj);
				// This ends as the timestamp of the last kept entry in array order and is used
				// only for the log below.
				lastDateTime = thisDateTime;
			}
			catch(JSONException e) {
				e.printStackTrace();
			}
		}

		if(lastDateTime != null) {
			Log.d("GraphResponse", "Last datetime: "+lastDateTime);
		}

		// The swap happens after the loop, so later getResponse calls see only the kept entries.
		this.response = newArray;
	}

	public String getGraphData() {
		String str = getResponse().toString();
		if(str == null || str.equals("") || str.equals("[]") || str.equals("[ ]")) {
			return null;
		}
		Log.d("GraphResponse", "returning: "+str);
		return str;
	}
}
