/*
 * Parses a cloud login reply into a session string and one RemoteDaldeVio per entry of the
 * inherited list. The superclass does the first parse, and this constructor reads the inherited
 * message and list fields right after super(json) returns. Any missing required key aborts the
 * whole parse.
 */
package nl.daldevio.library.io.response.cloud;

import java.util.ArrayList;
import java.util.List;

import nl.daldevio.library.cloud.RemoteDaldeVio;
import nl.daldevio.library.io.exceptions.ErrorInCloudResponseException;
import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.request.cloud.CloudListResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudLoginResponse extends CloudListResponse
{
	private List<RemoteDaldeVio> homewizards = new ArrayList<RemoteDaldeVio>();
	private String session = null;
	
	public CloudLoginResponse(String json) throws ErrorInCloudResponseException, InvalidResponseException
	{
		super(json);
		
		try
		{
			session = message.getString("session");
			
			for(int i=0; i<list.length(); i++)
			{
				JSONObject jhw = list.getJSONObject(i);
				
				// serial, name and online are required, so a missing one throws. host uses
				// optString, so a missing host becomes an empty string rather than an error.
				homewizards.add(new RemoteDaldeVio(jhw.getString("serial"), jhw.getString("name"), jhw.getBoolean("online"), jhw.optString("host")));
			}
		}
		catch (JSONException e)
		{
			throw new InvalidResponseException(e);
		}
	}

	
	// Getters //
	public String getSession()
	{
		return session;
	}
	
	public List<RemoteDaldeVio> getListOfHomeWizards()
	{
		return homewizards;
	}
}
