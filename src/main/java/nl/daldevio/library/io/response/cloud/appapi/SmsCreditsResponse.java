/*
 * Reads the used and remaining SMS credit counts from the response object that the base class
 * extracts.
 */
package nl.daldevio.library.io.response.cloud.appapi;

import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.ErrorInResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.generic.DaldeVioObjectResponse;

import org.json.JSONException;

public class SmsCreditsResponse extends DaldeVioObjectResponse
{
	private int creditsUsed;
	private int creditsRemaining;
	
	public SmsCreditsResponse(String json) throws ErrorInCloudResponseException, ErrorInResponseException, InvalidResponseException
	{
		super(json);
		
		try
		{
			creditsUsed = response.getInt("creditsUsed");
			creditsRemaining= response.getInt("creditsRemaining");

		}
		catch (JSONException e)
		{
			// Parse failures are only printed, not rethrown. For example, a reply that lacks
			// creditsRemaining still constructs: creditsUsed is set and the remaining count stays
			// 0.
			e.printStackTrace();
		}
	}
	
	public int getCreditsUsed()
	{
		return creditsUsed;
	}

	public int getCreditsRemaining()
	{
		return creditsRemaining;
	}
}
