/*
 * Builds a request that sets the subnet by adding "conf/subnet/" and the given string, unchanged,
 * to the parent request's URL.
 */
package nl.daldevio.library.io.request.config.dhcp;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.config.ConfRequest;

public class ConfSubnetSetRequest extends ConfRequest
{
	private String subnet;

	public ConfSubnetSetRequest(ConnectionInfo connectionInfo, String subnet)
	{
		super(connectionInfo);
		this.subnet = subnet;
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl() + "conf/subnet/" + subnet;
	}
	
	public String getsubnet()
	{
		return subnet;
	}

}
