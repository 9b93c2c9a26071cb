/*
 * Builds a request that sets the gateway by adding "conf/gateway/" and the given string,
 * unchanged, to the parent request's URL.
 */
package nl.daldevio.library.io.request.config.dhcp;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.config.ConfRequest;

public class ConfGatewaySetRequest extends ConfRequest
{
	private String gateway = null;
	
	public ConfGatewaySetRequest(ConnectionInfo connectionInfo, String gateway)
	{
		super(connectionInfo);
		this.gateway = gateway;
	}

	@Override
	protected String getUrl()
	{
		// A null gateway is concatenated as the text "null".
		return super.getUrl() + "conf/gateway/" + gateway;
	}

	public String getGateway()
	{
		return gateway;
	}
}
