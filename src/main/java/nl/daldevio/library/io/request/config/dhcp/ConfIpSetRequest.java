/*
 * Builds a request that sets the IP address by adding "conf/ip/" and the given string, unchanged,
 * to the parent request's URL.
 */
package nl.daldevio.library.io.request.config.dhcp;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.config.ConfRequest;

public class ConfIpSetRequest extends ConfRequest
{
	private String ip = null;
	
	public ConfIpSetRequest(ConnectionInfo connectionInfo, String ip)
	{
		super(connectionInfo);
		this.ip = ip;
	}

	@Override
	protected String getUrl()
	{
		// A null ip is concatenated as the text "null".
		return super.getUrl() + "conf/ip/" + ip;
	}

	public String getip()
	{
		return ip;
	}
}
