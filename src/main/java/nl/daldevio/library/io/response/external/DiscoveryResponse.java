/*
 * Pulls the host and port out of a discovery reply, but only when the base status is ok. Otherwise
 * ip stays null and port stays 80.
 */
package nl.daldevio.library.io.response.external;

import nl.daldevio.library.io.exceptions.InvalidResponseException;
import nl.daldevio.library.io.response.external.generic.ExternalResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoveryResponse extends ExternalResponse 
{
	private String ip = null;
	private int port = 80; // Defaults to port #80
	
	public DiscoveryResponse(String json) throws InvalidResponseException 
	{
		super(json);

		if(isSuccessful())
		{
			try
			{
				ip = new JSONObject(json).getString("ip");
				
				// Ip does not contain data
				if(ip.length() == 0)
				{
					// An empty ip string is stored as null, and the port keeps its default of 80.
					this.ip = null;
					return;
				}
				
				// IP contains a port number
				if(ip.indexOf(':') >= 0)
				{
					// For example, "host:8080" gives ip "host" and port 8080. A non-numeric port
					// throws NumberFormatException, which this constructor does not catch.
					String[] ipdata = this.ip.split(":");
					
					this.ip = ipdata[0];
					this.port = Integer.parseInt(ipdata[1]);
				}
			}
			catch (JSONException e)
			{
				throw new InvalidResponseException(e);
			}
		}
	}

	
	// Getters //
	public String getIpAddress()
	{
		return this.ip;
	}
	
	public int getPort()
	{
		return this.port;
	}
}
