/*
 * Base for replies whose response field is a JSON object. DaldeVioResponse throws on any error
 * value first, so subclasses only read response from a reply that carries no error.
 */
package nl.daldevio.library.io.response.generic;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DaldeVioObjectResponse extends DaldeVioResponse
{
	protected JSONObject response;

	public DaldeVioObjectResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(json);
		
		try
		{
			JSONObject jobj = new JSONObject(json);
			response = jobj.getJSONObject("response");
		}
		catch (JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}
}
