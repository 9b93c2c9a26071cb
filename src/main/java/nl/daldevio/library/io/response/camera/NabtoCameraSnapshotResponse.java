/*
 * Parses a camera snapshot reply. The base class checks the envelope and extracts the response
 * object, then this constructor reads its content string, which getBase64 returns unchanged.
 */
package nl.daldevio.library.io.response.camera;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class NabtoCameraSnapshotResponse extends DaldeVioObjectResponse
{
	private String base64 = null;

	public NabtoCameraSnapshotResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(json);
		
		try
		{
			// A missing content key is rethrown as InvalidResponseException, so no partly built
			// snapshot object reaches the caller.
			base64 = response.getString("content");
		}
		catch(JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}
	
	// Getters //
	public String getBase64()
	{
		return base64;
	}
}
