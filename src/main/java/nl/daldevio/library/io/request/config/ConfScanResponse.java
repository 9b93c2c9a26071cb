/*
 * Parses a scan reply into ConfScanResult objects, reading each array element's 'ssid', 'signal'
 * and 'authType' fields in order. The parent constructor parses the text and supplies the array as
 * response.
 */
package nl.daldevio.library.io.request.config;

import java.util.ArrayList;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioListResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link ConfScanResponse}
 * <P>Transforms a JSON array from a '/conf/scan' to an ArrayList of {@link ConfScanResult ConfScanResult objects}.</P>
 */
public class ConfScanResponse extends DaldeVioListResponse {

	/**
	 * Initialized here so the getter returns an empty list, not null, when the array is empty or
	 * parsing fails.
	 */
	private ArrayList<ConfScanResult> resultList = new ArrayList<ConfScanResult>();

	public ConfScanResponse(String jsonData) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(jsonData);

		try {
			final JSONArray jsonArray = response;
			for(int i = 0; i < jsonArray.length(); i++)
			{
				final JSONObject object = jsonArray.getJSONObject(i);
				resultList.add(new ConfScanResult(object.getString("ssid"),
						object.getInt("signal"),
						object.getInt("authType")));
			}
		}
		catch(JSONException e)
		{
			// A missing or mistyped field ends the loop: earlier entries stay, later ones are
			// skipped, and no exception reaches the caller.
			e.printStackTrace();
		}
	}

	public ArrayList<ConfScanResult> getConfScanResults() {
		// Returns the internal list itself, so a caller's changes show up here.
		return resultList;
	}
}
