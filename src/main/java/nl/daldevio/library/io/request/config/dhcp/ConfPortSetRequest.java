/*
 * Builds a request that sets the port by adding "conf/port/" and the port number in decimal to the
 * parent request's URL.
 */
package nl.daldevio.library.io.request.config.dhcp;

import nl.daldevio.library.io.ConnectionInfo;
import nl.daldevio.library.io.request.config.ConfRequest;

public class ConfPortSetRequest extends ConfRequest
{
	private int 	port;
	
	public ConfPortSetRequest(ConnectionInfo connectionInfo, int port)
	{
		super(connectionInfo);
		this.port = port;
	}

	@Override
	protected String getUrl()
	{
		// For example, port 8080 gives ".../conf/port/8080", and a negative value keeps its minus
		// sign.
		return super.getUrl() + "conf/port/" + port;
	}
	
	public int getport()
	{
		return port;
	}
}
