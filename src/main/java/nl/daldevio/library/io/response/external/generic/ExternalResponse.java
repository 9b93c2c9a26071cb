/*
 * Reads the status field shared by external replies. DiscoveryResponse checks isSuccessful before
 * it reads its own fields.
 */
package nl.daldevio.library.io.response.external.generic;

import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public class ExternalResponse
{
	private String status;

	public ExternalResponse(String json) throws InvalidResponseException
	{
		try
		{
			JSONObject jresponse = new JSONObject(json);
			this.status = jresponse.getString("status");
		}
		catch(JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}


	// Getters //
	public String getStatus()
	{
		return this.status;
	}

	public Boolean isSuccessful()
	{
		// The match is exact and case-sensitive, so "OK" counts as unsuccessful.
		return this.status.equals("ok");
	}
}
