/*
 * Builds the request that turns DHCP on or off by adding "conf/dhcp/" and "yes" or "no" to the
 * parent request's URL.
 */
package nl.daldevio.library.io.request.config.dhcp;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.config.ConfRequest;

public class ConfDHCPSetRequest extends ConfRequest
{
	private boolean dhcp;

	public ConfDHCPSetRequest(ConnectionInfo connectionInfo, boolean dhcp)
	{
		super(connectionInfo);

		this.dhcp = dhcp;
	}

	@Override
	protected String getUrl()
	{
		return super.getUrl() + "conf/dhcp/" + toString(dhcp);
	}

	public boolean getDHCP()
	{
		return this.dhcp;
	}

	/**
	 * Maps true to "yes" and false to "no"; for example, dhcp=false gives ".../conf/dhcp/no".
	 */
	private String toString(boolean b)
	{
		return (b ? "yes" : "no");
	}

}
