package nl.daldevio.library.io.request.config;

import nl.daldevio.library.io.ConnectionInfo;

/**
 * {@link ConfSetSenderNameRequest}
 * <P>Handles a request to '/conf/nfname'</P>
 */
public class ConfSetSenderNameRequest extends ConfRequest {

	private String name;

	/**
	 * {@link ConfSetSenderNameRequest}
	 * <p>'/conf/nfname' request. Sets this gateway’s sender name.</p>
	 * @param connectionInfo
	 * @param name The sender name.
	 */
	public ConfSetSenderNameRequest(ConnectionInfo connectionInfo, String name) {
		super(connectionInfo);
		this.name = name;
	}

	@Override
	protected String getUrl()
	{
		// The name passes through the inherited escapeSpaces each time the URL is built, and the
		// stored name stays unchanged.
		return super.getUrl()+"conf/nfname/"+escapeSpaces(name);
	}
}
