package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfRebootRequest}
 * <P>Handles a request to '/conf/reboot'</P>
 */
public class ConfRebootRequest  extends ConfRequest {

	/**
	 * {@link ConfRebootRequest}
	 * <p>Create a new 'conf/reboot' request.</p>
	 * @param connectionInfo
	 */
	public ConfRebootRequest(ConnectionInfo connectionInfo) {
		super(connectionInfo);
	}

	@Override
	protected String getUrl()
	{
		// There are no parameters; the outcome comes from the inherited boolean execute.
		return super.getUrl()+"conf/reboot";
	}

}
