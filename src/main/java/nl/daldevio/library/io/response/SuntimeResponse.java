/*
 * Turns the JSON array held by the superclass into SunTime objects, one per element and in array
 * order. Each element must be an object with both "sunrise" and "sunset" strings; a missing key or
 * a non-object element throws JSONException, which is rethrown as InvalidResponseException, so no
 * partial list is kept.
 */
package nl.daldevio.library.io.response;

import java.util.ArrayList;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.timer.SunTime;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class SuntimeResponse extends DaldeVioListResponse {
	private ArrayList<SunTime> suntimes = new ArrayList<SunTime>();

	public SuntimeResponse(String json)
			throws ErrorInCloudResponseException, ErrorInResponseException,
			InvalidResponseException {
		
		super(json);
		
		try {
			for (int i = 0; i < response.length(); i++) {
				JSONObject suntime = response.getJSONObject(i);
				suntimes.add(new SunTime(suntime.getString("sunrise"),suntime.getString("sunset")));
			}
		} catch (JSONException e) {
			throw new InvalidResponseException(e);
		}
	}

	public ArrayList<SunTime> getSuntimes() {
		return suntimes;
	}
}
