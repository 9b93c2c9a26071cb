/*
 * Base for replies whose response field is a JSON array. The parent checks status and errors
 * first, and then the array is pulled out for subclasses to read.
 */
package nl.daldevio.library.io.response.generic;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class DaldeVioListResponse extends DaldeVioResponse
{
	protected JSONArray response;

	/**
	 * Leaves response null, and the no-argument parent constructor does no parsing either.
	 */
	public DaldeVioListResponse() { super(); }
	
	public DaldeVioListResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(json);
		
		try
		{
			JSONObject jobj = new JSONObject(json);
			response = jobj.getJSONArray("response");
		}
		catch (JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}
	
	
	// Getters //
	public JSONArray getResponse()
	{
		return this.response;
	}
}
